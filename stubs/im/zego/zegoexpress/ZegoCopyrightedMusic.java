// Stand-in for the Zego Express SDK's copyrighted music module; no registry serves that voice/video
// cloud engine, and its music service can't be had. Every request answers at once with error code 0
// and an empty result; scores stay 0.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetSharedResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicSendExtendedRequestCallback;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;

public class ZegoCopyrightedMusic {

    private IZegoCopyrightedMusicEventHandler eventHandler;

    ZegoCopyrightedMusic() {
    }

    public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
        eventHandler = handler;
    }

    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback) {
        // Answers success at once on the calling thread, so the callback runs before this call
        // returns; the SDK answers asynchronously after reaching its music service.
        callback.onInitCallback(0);
    }

    public void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
        callback.onSendExtendedRequestCallback(0, command, "");
    }

    public void requestResource(ZegoCopyrightedMusicRequestConfig config, ZegoCopyrightedMusicResourceType type, IZegoCopyrightedMusicRequestResourceCallback callback) {
        callback.onRequestResourceCallback(0, "");
    }

    public void getSharedResource(ZegoCopyrightedMusicGetSharedConfig config, ZegoCopyrightedMusicResourceType type, IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        callback.onGetSharedResourceCallback(0, "");
    }

    public void getKrcLyricByToken(String krcToken, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        callback.onGetKrcLyricByTokenCallback(0, "");
    }

    public void getStandardPitch(String resourceID, IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        callback.onGetStandardPitchCallback(0, "");
    }

    public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
        callback.onDownloadCallback(0);
    }

    public void startScore(String resourceID, int pitchValueInterval) {
    }

    public void stopScore(String resourceID) {
    }

    /**
     * Always 0 here, unlike the SDK, which returns the score built up since startScore.
     */
    public int getTotalScore(String resourceID) {
        return 0;
    }

    public int getFullScore(String resourceID) {
        return 0;
    }
}
