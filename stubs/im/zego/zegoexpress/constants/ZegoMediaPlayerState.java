// Stand-in for the Zego Express SDK type ZegoMediaPlayerState
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerState {
    NO_PLAY, PLAYING, PAUSING;

    public int value() {
        return ordinal();
    }
}
