// Stand-in for the Zego Express SDK type ZegoPublishChannel
// (a real-time voice/video cloud engine that no registry serves), with the SDK's numbers.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN(0), AUX(1), THIRD(2), FOURTH(3);

    private final int value;

    ZegoPublishChannel(int value) {
        this.value = value;
    }

    public static ZegoPublishChannel getZegoPublishChannel(int value) {
        for (ZegoPublishChannel member : values()) {
            if (member.value == value) {
                return member;
            }
        }
        throw new IllegalArgumentException("no ZegoPublishChannel " + value);
    }
}
