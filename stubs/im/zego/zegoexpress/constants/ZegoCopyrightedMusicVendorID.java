// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicVendorID
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoCopyrightedMusicVendorID {
    private final int value;

    private ZegoCopyrightedMusicVendorID(int value) {
        this.value = value;
    }

    public static ZegoCopyrightedMusicVendorID getZegoCopyrightedMusicVendorID(int value) {
        return new ZegoCopyrightedMusicVendorID(value);
    }
}
