// Stand-in for the Zego Express SDK type ZegoAudioDataCallbackBitMask
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoAudioDataCallbackBitMask {
    CAPTURED(1), MIXED(2), PLAYBACK(4);

    private final int value;

    ZegoAudioDataCallbackBitMask(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
