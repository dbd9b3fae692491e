// Stand-in for the Zego Express SDK type ZegoAudioCodecID
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    LOW3;

    public static ZegoAudioCodecID getZegoAudioCodecID(int value) {
        return values()[value];
    }
}
