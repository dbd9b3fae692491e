// Stand-in for the Zego Express SDK type ZegoAudioSampleRate
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.constants;

public enum ZegoAudioSampleRate {
    ZEGO_AUDIO_SAMPLE_RATE_8K
}
