// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicGetSharedConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;

public class ZegoCopyrightedMusicGetSharedConfig {
    public String songID;
    public ZegoCopyrightedMusicVendorID vendorID;
    public String roomID;
}
