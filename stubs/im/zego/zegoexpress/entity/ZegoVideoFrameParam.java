// Stand-in for the Zego Express SDK type ZegoVideoFrameParam
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;

public class ZegoVideoFrameParam {
    public int[] strides = new int[4];
    public int width;
    public int height;
    public ZegoVideoFrameFormat format;
    public int rotation;
}
