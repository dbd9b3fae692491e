// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicRequestConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoCopyrightedMusicBillingMode;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;

public class ZegoCopyrightedMusicRequestConfig {
    public String songID;
    public ZegoCopyrightedMusicVendorID vendorID;
    public ZegoCopyrightedMusicBillingMode mode;
    public String roomID;
    public int sceneID;
}
