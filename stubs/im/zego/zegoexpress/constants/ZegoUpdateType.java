// Stand-in for the Zego Express SDK type ZegoUpdateType
// (a real-time voice/video cloud engine that no registry serves), with the SDK's numbers.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD(0), DELETE(1);

    private final int value;

    ZegoUpdateType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
