// Stand-in for the Zego Express SDK type ZegoAudioChannel
// (a real-time voice/video cloud engine that no registry serves), with the SDK's numbers.
package im.zego.zegoexpress.constants;

public enum ZegoAudioChannel {
    UNKNOWN(0), MONO(1), STEREO(2);

    private final int value;

    ZegoAudioChannel(int value) {
        this.value = value;
    }

    public static ZegoAudioChannel getZegoAudioChannel(int value) {
        for (ZegoAudioChannel member : values()) {
            if (member.value == value) {
                return member;
            }
        }
        throw new IllegalArgumentException("no ZegoAudioChannel " + value);
    }
}
