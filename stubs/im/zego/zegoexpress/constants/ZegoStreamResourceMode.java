// Stand-in for the Zego Express SDK type ZegoStreamResourceMode
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoStreamResourceMode {
    private final int value;

    private ZegoStreamResourceMode(int value) {
        this.value = value;
    }

    public static ZegoStreamResourceMode getZegoStreamResourceMode(int value) {
        return new ZegoStreamResourceMode(value);
    }
}
