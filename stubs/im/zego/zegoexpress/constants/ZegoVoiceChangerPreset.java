// Stand-in for the Zego Express SDK type ZegoVoiceChangerPreset
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoVoiceChangerPreset {
    private final int value;

    private ZegoVoiceChangerPreset(int value) {
        this.value = value;
    }

    public static ZegoVoiceChangerPreset getZegoVoiceChangerPreset(int value) {
        return new ZegoVoiceChangerPreset(value);
    }
}
