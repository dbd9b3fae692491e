// Stand-in for the Zego Express SDK type IZegoCustomVideoCaptureHandler
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

public abstract class IZegoCustomVideoCaptureHandler {
    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }
}
