// Stand-in for the Zego Express SDK's media player; no registry serves that voice/video cloud
// engine. It decodes and plays nothing: loading answers at once, start / pause / resume / stop
// change the state and tell the event handler on the main thread, and seeking moves the progress.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;

import java.io.File;

public class ZegoMediaPlayer {

    // Load error code for a path that names no file.
    private static final int NO_SUCH_FILE = 1;

    private int volume;
    private int publishVolume;
    private boolean repeat;
    private boolean aux;
    private int audioTrackIndex;
    private IZegoMediaPlayerVideoHandler videoHandler;
    private ZegoVideoFrameFormat videoFormat;
    private IZegoMediaPlayerEventHandler eventHandler;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private long progress;

    ZegoMediaPlayer() {
    }

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        eventHandler = handler;
    }

    public void setVideoHandler(IZegoMediaPlayerVideoHandler handler, ZegoVideoFrameFormat format) {
        videoHandler = handler;
        videoFormat = format;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPublishVolume(int volume) {
        publishVolume = volume;
    }

    public void enableRepeat(boolean enable) {
        repeat = enable;
    }

    public void enableAux(boolean enable) {
        aux = enable;
    }

    public void setAudioTrackIndex(int index) {
        audioTrackIndex = index;
    }

    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        progress = 0;
        callback.onLoadResourceCallback(new File(path).exists() ? 0 : NO_SUCH_FILE);
    }

    public void loadCopyrightedMusicResourceWithPosition(String resourceID, long startPosition, IZegoMediaPlayerLoadResourceCallback callback) {
        progress = startPosition;
        callback.onLoadResourceCallback(0);
    }

    public void start() {
        setState(ZegoMediaPlayerState.PLAYING);
    }

    public void pause() {
        setState(ZegoMediaPlayerState.PAUSING);
    }

    public void resume() {
        setState(ZegoMediaPlayerState.PLAYING);
    }

    public void stop() {
        setState(ZegoMediaPlayerState.NO_PLAY);
    }

    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
        progress = millisecond;
        callback.onSeekToTimeCallback(0);
    }

    public ZegoMediaPlayerState getCurrentState() {
        return state;
    }

    public long getCurrentProgress() {
        return progress;
    }

    public long getTotalDuration() {
        return 0;
    }

    private void setState(final ZegoMediaPlayerState newState) {
        state = newState;
        final IZegoMediaPlayerEventHandler handler = eventHandler;
        if (handler != null) {
            ZegoExpressEngine.post(() -> handler.onMediaPlayerStateUpdate(this, newState, 0));
        }
    }
}
