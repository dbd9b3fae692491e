// Stand-in for the Zego Express SDK type ZegoPublishChannel
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN, AUX;

    public static ZegoPublishChannel getZegoPublishChannel(int value) {
        return values()[value];
    }
}
