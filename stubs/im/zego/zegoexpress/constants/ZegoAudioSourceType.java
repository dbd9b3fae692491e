// Stand-in for the Zego Express SDK type ZegoAudioSourceType
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoAudioSourceType {
    MEDIA_PLAYER
}
