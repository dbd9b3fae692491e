// Stand-in for the Zego Express SDK type ZegoCopyrightedMusicResourceType
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoCopyrightedMusicResourceType {
    private final int value;

    private ZegoCopyrightedMusicResourceType(int value) {
        this.value = value;
    }

    public static ZegoCopyrightedMusicResourceType getZegoCopyrightedMusicResourceType(int value) {
        return new ZegoCopyrightedMusicResourceType(value);
    }
}
