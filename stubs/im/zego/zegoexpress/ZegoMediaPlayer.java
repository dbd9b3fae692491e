// Stand-in for the Zego Express SDK's media player; no registry serves that voice/video cloud
// engine. It decodes and plays nothing: loading a file answers at once, a copyrighted resource
// (fetched from the music server by the SDK) later on the main thread; start / pause / resume / stop
// change the state and tell the event handler on the main thread, and seeking moves the progress.
// With nothing loaded, start() leaves it not playing and tells the handler so with the SDK's error.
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
    // The SDK's error code for starting a player whose resource is not loaded.
    private static final int RESOURCE_NOT_LOADED = 1008003;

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
    private boolean loaded;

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
        loaded = new File(path).exists();
        callback.onLoadResourceCallback(loaded ? 0 : NO_SUCH_FILE);
    }

    public void loadCopyrightedMusicResourceWithPosition(String resourceID, long startPosition, IZegoMediaPlayerLoadResourceCallback callback) {
        progress = startPosition;
        loaded = false;
        ZegoExpressEngine.post(() -> {
            loaded = true;
            callback.onLoadResourceCallback(0);
        });
    }

    public void start() {
        if (!loaded) {
            setState(ZegoMediaPlayerState.NO_PLAY, RESOURCE_NOT_LOADED);
            return;
        }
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
        setState(newState, 0);
    }

    private void setState(final ZegoMediaPlayerState newState, final int errorCode) {
        state = newState;
        final IZegoMediaPlayerEventHandler handler = eventHandler;
        if (handler != null) {
            ZegoExpressEngine.post(() -> handler.onMediaPlayerStateUpdate(this, newState, errorCode));
        }
    }
}
