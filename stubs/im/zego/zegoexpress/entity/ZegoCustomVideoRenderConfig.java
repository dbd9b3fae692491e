// Stand-in for the Zego Express SDK type ZegoCustomVideoRenderConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormatSeries;

public class ZegoCustomVideoRenderConfig {
    public ZegoVideoBufferType bufferType;
    public ZegoVideoFrameFormatSeries frameFormatSeries;
    public boolean enableEngineRender;
}
