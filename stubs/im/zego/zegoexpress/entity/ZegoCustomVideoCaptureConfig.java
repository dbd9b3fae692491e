// Stand-in for the Zego Express SDK type ZegoCustomVideoCaptureConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoBufferType;

public class ZegoCustomVideoCaptureConfig {
    public ZegoVideoBufferType bufferType;
}
