// Stand-in for the Zego Express SDK type ZegoDataRecordType
// (a real-time voice/video cloud engine that no registry serves).
// ZegoVoice names none of its constants, so it holds the number it was converted from.
package im.zego.zegoexpress.constants;

public final class ZegoDataRecordType {
    private final int value;

    private ZegoDataRecordType(int value) {
        this.value = value;
    }

    public static ZegoDataRecordType getZegoDataRecordType(int value) {
        return new ZegoDataRecordType(value);
    }
}
