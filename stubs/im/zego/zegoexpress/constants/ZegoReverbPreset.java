// Stand-in for the Zego Express SDK type ZegoReverbPreset
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoReverbPreset {
    private final int value;

    private ZegoReverbPreset(int value) {
        this.value = value;
    }

    public static ZegoReverbPreset getZegoReverbPreset(int value) {
        return new ZegoReverbPreset(value);
    }
}
