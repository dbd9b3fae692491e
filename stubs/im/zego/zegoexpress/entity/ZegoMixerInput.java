// Stand-in for the Zego Express SDK type ZegoMixerInput
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import android.graphics.Rect;

import im.zego.zegoexpress.constants.ZegoMixerInputContentType;

public class ZegoMixerInput {
    private final String streamID;
    private final ZegoMixerInputContentType contentType;
    private final Rect layout;
    public int soundLevelID;

    public ZegoMixerInput(String streamID, ZegoMixerInputContentType contentType, Rect layout) {
        this.streamID = streamID;
        this.contentType = contentType;
        this.layout = layout;
    }
}
