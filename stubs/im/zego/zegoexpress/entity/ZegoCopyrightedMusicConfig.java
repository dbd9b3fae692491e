// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoCopyrightedMusicConfig {
    public ZegoUser user;
}
