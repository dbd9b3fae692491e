// Stand-in for the Zego Express SDK type ZegoAudioChannel
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoAudioChannel {
    STEREO;

    public static ZegoAudioChannel getZegoAudioChannel(int value) {
        return values()[value];
    }
}
