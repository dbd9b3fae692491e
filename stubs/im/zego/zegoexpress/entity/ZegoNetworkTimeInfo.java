// Stand-in for the Zego Express SDK type ZegoNetworkTimeInfo
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoNetworkTimeInfo {
    public long timestamp;
}
