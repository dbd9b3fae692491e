// Stand-in for the Zego Express SDK type ZegoAudioCodecID
// (a real-time voice/video cloud engine that no registry serves), with the SDK's numbers.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    DEFAULT(0), NORMAL(1), NORMAL2(2), NORMAL3(3), LOW(4), LOW2(5), LOW3(6);

    private final int value;

    ZegoAudioCodecID(int value) {
        this.value = value;
    }

    public static ZegoAudioCodecID getZegoAudioCodecID(int value) {
        for (ZegoAudioCodecID member : values()) {
            if (member.value == value) {
                return member;
            }
        }
        throw new IllegalArgumentException("no ZegoAudioCodecID " + value);
    }
}
