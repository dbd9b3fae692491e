// Stand-in for the Zego Express SDK type ZegoVideoFrameFormat
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoVideoFrameFormat {
    RGBA32, NV21
}
