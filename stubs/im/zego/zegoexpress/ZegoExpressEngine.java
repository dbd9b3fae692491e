// Stand-in for the Zego Express SDK's engine: the real one is a real-time voice/video engine with
// cloud servers, microphone and camera, and no registry serves it. This one does no media or
// network work. Room, publish and play calls report their new state to the event handler set at
// the time of the call, posted to the main thread as the SDK does; every other call does nothing
// and answers its callback, if any, with 0 at once.
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoReverbAdvancedParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONObject;

public class ZegoExpressEngine {

    private static ZegoExpressEngine engine;
    private static ZegoLogConfig logConfig;
    private static ZegoEngineConfig engineConfig;

    private IZegoEventHandler eventHandler;
    // stopPublishingStream names only the channel, so the stream published on each is kept.
    private final HashMap<ZegoPublishChannel, String> publishedStreams = new HashMap<>();

    private ZegoExpressEngine() {
    }

    /**
     * Only eventHandler is kept; the ID, sign, test flag, scenario and application are ignored,
     * whereas the SDK uses the ID and sign to authenticate. Each call replaces the static engine
     * with a new one.
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        engine = new ZegoExpressEngine();
        engine.eventHandler = eventHandler;
        return engine;
    }

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void setLogConfig(ZegoLogConfig config) {
        logConfig = config;
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
    }

    // Events arrive on the main thread after the calling code has finished.
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private void tell(final Consumer<IZegoEventHandler> event) {
        final IZegoEventHandler handler = eventHandler;
        if (handler != null) {
            post(() -> event.accept(handler));
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        // Reports CONNECTED straight away, whatever the room or user. The SDK first reports
        // CONNECTING and only reaches CONNECTED, or an error, after its server answers.
        tell(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
    }

    public void logoutRoom(String roomID) {
        tell(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
    }

    public void renewToken(String token, String roomID) {
    }

    public void startPublishingStream(String streamID) {
        startPublishingStream(streamID, ZegoPublishChannel.MAIN);
    }

    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        publishedStreams.put(channel, streamID);
        // Jumps straight to PUBLISHING, skipping the SDK's PUBLISH_REQUESTING step. Publishing
        // again on the same channel overwrites the stream ID kept for it.
        tell(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream() {
        stopPublishingStream(ZegoPublishChannel.MAIN);
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        final String streamID = publishedStreams.remove(channel);
        if (streamID != null) {
            tell(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
        }
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        // Jumps straight to PLAYING without the SDK's PLAY_REQUESTING step, and ignores the
        // canvas, so nothing is rendered.
        tell(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject()));
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        startPlayingStream(streamID, canvas);
    }

    public void stopPlayingStream(String streamID) {
        tell(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
    }

    public ZegoNetworkTimeInfo getNetworkTimeInfo() {
        ZegoNetworkTimeInfo info = new ZegoNetworkTimeInfo();
        // Reads the device clock, whereas the SDK reports time synchronised with a network time
        // server.
        info.timestamp = System.currentTimeMillis();
        return info;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return new ZegoCopyrightedMusic();
    }

    public void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        // Answers success synchronously and stores nothing; the SDK answers after its server
        // responds.
        callback.onPublisherSetStreamExtraInfoResult(0);
    }

    public void addPublishCdnUrl(String streamID, String targetURL, IZegoPublisherUpdateCdnUrlCallback callback) {
        callback.onPublisherUpdateCdnUrlResult(0);
    }

    public void removePublishCdnUrl(String streamID, String targetURL, IZegoPublisherUpdateCdnUrlCallback callback) {
        callback.onPublisherUpdateCdnUrlResult(0);
    }

    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {
        callback.onMixerStartResult(0, new JSONObject());
    }

    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
        callback.onMixerStopResult(0);
    }

    public void uploadLog(IZegoUploadLogResultCallback callback) {
        callback.onUploadLogResult(0);
    }

    public void sendSEI(byte[] data, ZegoPublishChannel channel) {
    }

    public void startPreview(ZegoCanvas canvas) {
    }

    public void stopPreview() {
    }

    public void setAudioConfig(ZegoAudioConfig config, ZegoPublishChannel channel) {
    }

    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel) {
    }

    public void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config) {
    }

    public void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler) {
    }

    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config) {
    }

    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
    }

    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceTimeMillisecond) {
    }

    public void startAudioDataObserver(int observerBitMask, ZegoAudioFrameParam param) {
    }

    public void stopAudioDataObserver() {
    }

    public void setAudioDataHandler(IZegoAudioDataHandler handler) {
    }

    public void startSoundLevelMonitor() {
    }

    public void stopSoundLevelMonitor() {
    }

    public void stopAudioSpectrumMonitor() {
    }

    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
    }

    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
    }

    public void setReverbPreset(ZegoReverbPreset preset) {
    }

    public void setReverbAdvancedParam(ZegoReverbAdvancedParam param) {
    }

    public void setAudioEqualizerGain(int bandIndex, int gain) {
    }

    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
    }

    public void setVoiceChangerParam(ZegoVoiceChangerParam param) {
    }

    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
    }

    public void setPlayVolume(String streamID, int volume) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void muteMicrophone(boolean mute) {
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
    }

    public void enableHeadphoneMonitor(boolean enable) {
    }
}
