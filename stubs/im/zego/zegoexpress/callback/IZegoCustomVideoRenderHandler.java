// Stand-in for the Zego Express SDK type IZegoCustomVideoRenderHandler
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;

public abstract class IZegoCustomVideoRenderHandler {
    public void onRemoteVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
    }
}
