// Stand-in for the Zego Express SDK type ZegoStream
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
