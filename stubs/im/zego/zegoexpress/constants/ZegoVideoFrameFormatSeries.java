// Stand-in for the Zego Express SDK type ZegoVideoFrameFormatSeries
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoVideoFrameFormatSeries {
    RGB
}
