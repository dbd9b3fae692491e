// Stand-in for the Zego Express SDK type ZegoPlayerConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode;
    public ZegoCDNConfig cdnConfig;
}
