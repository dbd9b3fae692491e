// Stand-in for the Zego Express SDK type ZegoCustomAudioConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioSourceType;

public class ZegoCustomAudioConfig {
    public ZegoAudioSourceType sourceType;
}
