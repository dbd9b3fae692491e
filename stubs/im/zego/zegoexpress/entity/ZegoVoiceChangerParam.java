// Stand-in for the Zego Express SDK type ZegoVoiceChangerParam
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoVoiceChangerParam {
    public float pitch;
}
