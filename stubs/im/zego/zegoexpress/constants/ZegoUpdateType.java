// Stand-in for the Zego Express SDK type ZegoUpdateType
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    DELETE;

    public int value() {
        return ordinal();
    }
}
