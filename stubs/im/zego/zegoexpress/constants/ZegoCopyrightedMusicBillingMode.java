// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicBillingMode
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoCopyrightedMusicBillingMode {
    private final int value;

    private ZegoCopyrightedMusicBillingMode(int value) {
        this.value = value;
    }

    public static ZegoCopyrightedMusicBillingMode getZegoCopyrightedMusicBillingMode(int value) {
        return new ZegoCopyrightedMusicBillingMode(value);
    }
}
