package com.syroTix;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.sdk.immomo.StringUtils;
import com.sdk.speech.SpeechSource;
import com.utils.GameBridge;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetSharedResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicSendExtendedRequestCallback;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoAudioDataCallbackBitMask;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoAudioSourceType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicBillingMode;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoMixerInputContentType;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormatSeries;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoMixerAudioConfig;
import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoReverbAdvancedParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZegoVoice {

    /**
     * Set from the activity passed at start-up. It supplies the application context when the
     * engine is created, the foreground check that drops video frames, and the GL thread that
     * callLuaHandler posts to, so it must be set before any of these run.
     */
    public static Cocos2dxActivity mActivity;
    // Zego app credentials
    private static final long appId = 0L;
    private static final String appSign = "YOUR_ZEGO_APP_SIGN";
    static {
        System.loadLibrary("Yuv");
    }
    /**
     * Lua function reference stored by registerHandler. The value -1 means no handler, and
     * callLuaHandler then drops every event without posting anything.
     */
    private static int mLuaHandler = -1;
    private static int mSoundId = 0;


//======== 语音引擎 =========

    private static ZegoExpressEngine _ZegoExpressEngine = null;
    /**
     * Music or accompaniment player, created lazily by startAudioMixing or startPreviewMusic and
     * then reused. It is the only player whose progress is reported to Lua and used for SEI
     * progress sync.
     */
    private static ZegoMediaPlayer _mixPlayer;
    /**
     * Pending seek position in ms. seekAudioMixing sets it while the music player is not playing,
     * and the startAudioMixing load callback applies it once and resets it to 0. Zero means no
     * seek is pending, so a seek to exactly 0 ms is never held.
     */
    private static int _mixTime = 0;
    /**
     * Makes leaveChannel log out only once per join: the first call sets it, later calls skip the
     * logout, and joinChannel clears it again.
     */
    private static boolean bLeaveChannel = false;
    /**
     * Room ID from the last joinChannel, which leaveChannel passes to logoutRoom.
     */
    private static String _lastChannelId = "";
    /**
     * The uid given to joinChannel. It is reused as this client's own stream ID for publishing,
     * CDN URLs, the join event, captured volume events and the texture ID of the local camera.
     */
    private static String _myStreamId = "";
    /**
     * Updated only by onPublisherStateUpdate, and only for the own stream ID.
     */
    private static boolean bIsSelfPublishingStream = false;
    /**
     * Gates captured volume events. changeRole and the CDN variants set it on going live and clear
     * it on leaving, setCanSpeakFlag sets it directly, and every CONNECTED room state resets it to
     * false.
     */
    private static boolean bSelfCanSpeak = false;
    /**
     * True while the own stream is in the publish-requesting state. Any other publisher state
     * update for the own stream clears it.
     */
    private static boolean bIsSelfPublishingStreamRequesting = false;
    /**
     * Minimum gap in ms between two volume events of the same kind. The default is 100, and
     * setNoticeDltTime changes it.
     */
    private static int _noticeDltTime = 100;
    /**
     * Wall-clock time of the last captured volume event that was emitted. Zero, as set on join,
     * lets the first event through.
     */
    private static long _lastNoticeTimeSelf = 0;
    /**
     * Shared by the remote and mixer sound-level callbacks, so between them at most one event is
     * emitted per interval.
     */
    private static long _lastNoticeTimeOther = 0;

    /**
     * Built on the first startMix and kept until stopMix clears it. Its output URL and audio
     * settings are fixed when it is built.
     */
    private static ZegoMixerTask mixTask = null;

    /**
     * Single player for short effects. Each playEffect stops whatever it was playing before
     * loading the new file.
     */
    private static ZegoMediaPlayer _zegoEffectPlayer;
    /**
     * Player for background music or background video. Its frames are routed by bgmVideoPlayerID,
     * and its state is reported to Lua under the name "bgm".
     */
    private static ZegoMediaPlayer _zegoEffectBgPlayer;

    /**
     * When true, captured microphone PCM is copied into SpeechSource by the audio data handler.
     */
    private static boolean mNeedSpeech = false;
    /**
     * Frame format passed to the audio data observer. It is created on the first enable and reused
     * after that.
     */
    private static ZegoAudioFrameParam param;


    /**
     * Muted media player for URL video. It is created on the first playVideoByMediaPlayer and
     * reused, and its frames are routed by videoPlayerID.
     */
    private static ZegoMediaPlayer videoPlayer;

    public static void stopUrlPlayer(int playerId) {
        stopVideo(playerId);
    }

    /**
     * Loads a URL into the shared video player and starts it once loading completes. Frames then
     * reach the native texture under videoPlayerID through mediaPlayerVideoHandler.
     */
    public static void playVideoByMediaPlayer(String url, String videoPlayerID) {
        ZegoMediaPlayer _videoPlayer = videoPlayer;
        if (videoPlayer == null) {

            _videoPlayer = _ZegoExpressEngine.createMediaPlayer();
            // Local volume and publish volume both start at 0, so the video is silent and its
            // sound never goes into the published stream. setVideoPlayerVolume raises only the
            // local volume.
            _videoPlayer.setVolume(0);
            _videoPlayer.setPublishVolume(0);
            _videoPlayer.setVideoHandler(mediaPlayerVideoHandler, ZegoVideoFrameFormat.RGBA32);
            videoPlayer = _videoPlayer;
        }
        // Must run before the ID is assigned, because stopVideoMediaPlayer clears videoPlayerID.
        // The reverse order would leave the ID empty and every frame would be dropped.
        stopVideoMediaPlayer();
        ZegoVoice.videoPlayerID = videoPlayerID;
        // The callback needs an effectively final local variable, and _videoPlayer is reassigned
        // above, so a final copy is taken for the callback to use.
        ZegoMediaPlayer finalVideoPlayer = _videoPlayer;

        _videoPlayer.loadResource(url, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                finalVideoPlayer.start();
            }
        });
    }

    /**
     * Publish volume is forced back to 0 on every change, so only the local volume follows the
     * argument.
     */
    public static void setVideoPlayerVolume(final int volume) {
        if(videoPlayer != null){
            videoPlayer.setVolume(volume);
            videoPlayer.setPublishVolume(0);
        }
    }
    
    public static void setVideoPlayerLoop(boolean isLoop) {
        if(videoPlayer != null){
            videoPlayer.enableRepeat(isLoop);
        }
    }
    
    /**
     * Clearing the ID makes mediaPlayerVideoHandler drop any frames that still arrive after the
     * stop.
     */
    public static void stopVideoMediaPlayer() {
        if(videoPlayer != null){
            videoPlayer.stop();
        }
        videoPlayerID = "";
    }

    /**
     * The string's bytes in the platform default charset are sent on the channel that
     * getZegoPublishChannel maps the int to. Listeners receive them in onPlayerRecvSEI as an
     * onRecvSEI event.
     */
    public static void sendSEI(String sei, int channel) {
        ZegoExpressEngine.getEngine().sendSEI(sei.getBytes(), ZegoPublishChannel.getZegoPublishChannel(channel));
    }

    public static void getMusicList(String command, String params) {
        copyrightedMusic.sendExtendedRequest(command, params, new IZegoCopyrightedMusicSendExtendedRequestCallback() {
            @Override
            public void onSendExtendedRequestCallback(int errorCode, String command, String songlist) {
                JSONObject event=new JSONObject();
                try{
                    event.put("command", command);
                    event.put("songlist", songlist);
                    event.put("eventName", "onGetSongListBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns 1 when the track index was applied to the music player, or 0 when no music player
     * exists yet.
     */
    public static int setPreviewMusicTrack(int trackIndex) {
        if(_mixPlayer != null){
            _mixPlayer.setAudioTrackIndex(trackIndex);
            return 1;
        }
        return 0;
    }

    /**
     * Turns the integer codes into SDK enums with the SDK's own lookups and requests the song
     * resource. The result comes back as onGetSongResourceBack, with the resource string and
     * errorCode for Lua to check.
     */
    public static void getMusicResource(String songID, int billingMode, int vendorID, String roomID, int sceneID, int resourceType) {
        ZegoCopyrightedMusicRequestConfig config = new ZegoCopyrightedMusicRequestConfig();
        config.songID = songID;
        config.vendorID = ZegoCopyrightedMusicVendorID.getZegoCopyrightedMusicVendorID(vendorID);
        config.mode = ZegoCopyrightedMusicBillingMode.getZegoCopyrightedMusicBillingMode(billingMode);
        config.roomID = roomID;
        config.sceneID = sceneID;
        copyrightedMusic.requestResource(config, ZegoCopyrightedMusicResourceType.getZegoCopyrightedMusicResourceType(resourceType), new IZegoCopyrightedMusicRequestResourceCallback() {
            @Override
            public void onRequestResourceCallback(int errorCode, String resource) {
                JSONObject event=new JSONObject();
                try{
                    event.put("songRes", resource);
                    event.put("errorCode", errorCode);
                    event.put("eventName", "onGetSongResourceBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as getMusicResource, but fetches a resource already shared in the given room.
     * The result is reported as onGetSongSharedResourceBack.
     */
    public static void getSharedResource(String songID, int vendorID, String roomID, int resourceType) {
        ZegoCopyrightedMusicGetSharedConfig config = new ZegoCopyrightedMusicGetSharedConfig();
        config.songID = songID;
        config.vendorID = ZegoCopyrightedMusicVendorID.getZegoCopyrightedMusicVendorID(vendorID);
        config.roomID = roomID;
        copyrightedMusic.getSharedResource(config, ZegoCopyrightedMusicResourceType.getZegoCopyrightedMusicResourceType(resourceType), new IZegoCopyrightedMusicGetSharedResourceCallback() {
            @Override
            public void onGetSharedResourceCallback(int errorCode, String resource) {
                JSONObject event=new JSONObject();
                try{
                    event.put("songRes", resource);
                    event.put("errorCode", errorCode);
                    event.put("eventName", "onGetSongSharedResourceBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the token is sent to the SDK. songId is echoed in the reply event so Lua can tell which
     * request the lyrics belong to.
     */
    public static void getMusicLyc(String songId, String krcToken) {
        copyrightedMusic.getKrcLyricByToken(krcToken, new IZegoCopyrightedMusicGetKrcLyricByTokenCallback() {
            @Override
            public void onGetKrcLyricByTokenCallback(int errorCode, String lyrics) {
                JSONObject event=new JSONObject();
                try{
                    event.put("songID", songId);
                    event.put("lyrics", lyrics);
                    event.put("errorCode", errorCode);
                    event.put("eventName", "onGetMusicLycBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the standard pitch line for a resource and echoes songId in the onGetMusicLineBack
     * event, in the same way as getMusicLyc.
     */
    public static void getMusicLine(String songId, String resourceID) {
        copyrightedMusic.getStandardPitch(resourceID, new IZegoCopyrightedMusicGetStandardPitchCallback() {
            @Override
            public void onGetStandardPitchCallback(int errorCode, String pitch) {
                JSONObject event=new JSONObject();
                try{
                    event.put("songID", songId);
                    event.put("pitch", pitch);
                    event.put("errorCode", errorCode);
                    event.put("eventName", "onGetMusicLineBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void startMusicScore(String resourceID, int pitchValueInterval) {
        if(copyrightedMusic != null){
            copyrightedMusic.startScore(resourceID, pitchValueInterval);
        }
    }

    public static void stopMusicScore(String resourceID) {
        if(copyrightedMusic != null){
            copyrightedMusic.stopScore(resourceID);
        }
    }

    /**
     * Returns 0 when the music module does not exist yet.
     */
    public static int getTotalScore(String resourceID) {
        if(copyrightedMusic != null){
            return copyrightedMusic.getTotalScore(resourceID);
        }
        return 0;
    }

    /**
     * Returns 1, not 0, when the music module does not exist, so a total/full ratio gives 0/1 = 0
     * rather than a division by zero.
     */
    public static int getFullScore(String resourceID) {
        if(copyrightedMusic != null){
            return copyrightedMusic.getFullScore(resourceID);
        }
        return 1;
    }

    /**
     * Progress arrives separately through onDownloadProgressUpdate events. This callback reports
     * only completion, as onDownloadMusicBack with errorCode.
     */
    public static void downloadMusic(String songId, String resourceID) {
        copyrightedMusic.download(resourceID, new IZegoCopyrightedMusicDownloadCallback() {
            @Override
            public void onDownloadCallback(int errorCode) {
                JSONObject event=new JSONObject();
                try{
                    event.put("songID", songId);
                    event.put("resourceID", resourceID);
                    event.put("errorCode", errorCode);
                    event.put("eventName", "onDownloadMusicBack");
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void startPreviewMusic(String resourceID, boolean bPublish) {
        if (_mixPlayer == null){
            _mixPlayer = _ZegoExpressEngine.createMediaPlayer();
            if (_mixPlayer == null) return;
        }
        _mixPlayer.enableAux(!bPublish);
        _mixTime = 0;
        _mixPlayer.setEventHandler(mZegoMediaEventHandler);
        _mixPlayer.loadCopyrightedMusicResourceWithPosition(resourceID, 0, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                _mixPlayer.start();
            }
        });
    }


    /**
     * Receives RGBA frames from the URL video player and the background player. Each frame is sent
     * to the native texture under the ID currently bound to that player, and frames from any other
     * player are ignored.
     */
    static IZegoMediaPlayerVideoHandler mediaPlayerVideoHandler = new IZegoMediaPlayerVideoHandler() {
        @Override
        public void onVideoFrame(ZegoMediaPlayer player, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param) {
            super.onVideoFrame(player, data, dataLength, param);
            // While the activity is in the background, frames are dropped before any native upload
            // happens.
            if(!mActivity.isForeground()) return;
            if(player == videoPlayer){
                // An empty ID means the video was stopped or never bound, so the frame is
                // discarded.
                if(StringUtils.isEmpty(videoPlayerID)) return;
                if (param.format == ZegoVideoFrameFormat.RGBA32) {
                    int length = dataLength[0];
                    ByteBuffer buffer = data[0];
                    int stride = param.strides[0];
                    int width = param.width;
                    int height = param.height;
                    int index = 0;
                    int flip = 1;

                    // The native call gets the row length in pixels rather than in bytes. For
                    // example, a stride of 2560 bytes at 4 bytes per RGBA pixel gives 640.
                    int pixel = stride / 4;
                    onTextureData2(videoPlayerID, buffer, length, width, height, index, flip, pixel);
                }
            }else if(player == _zegoEffectBgPlayer){
                if(StringUtils.isEmpty(bgmVideoPlayerID)) return;
                if (param.format == ZegoVideoFrameFormat.RGBA32) {
                    int length = dataLength[0];
                    ByteBuffer buffer = data[0];
                    int stride = param.strides[0];
                    int width = param.width;
                    int height = param.height;
                    int index = 0;
                    int flip = 1;

                    int pixel = stride / 4;
                    onTextureData2(bgmVideoPlayerID, buffer, length, width, height, index, flip, pixel);
                }
            }
        }
    };


    /**
     * Receives remote stream frames, because engine rendering is turned off in _initEngine. Each
     * frame goes to the native texture keyed by its streamId, and only RGBA32 frames are
     * forwarded.
     */
    public static IZegoCustomVideoRenderHandler videoCustomRenderHander = new IZegoCustomVideoRenderHandler(){
        @Override
        public void onRemoteVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamId) {
            super.onRemoteVideoFrameRawData(data, dataLength, param, streamId);
            if(!mActivity.isForeground()) return;

            int length = dataLength[0];
            ByteBuffer buffer = data[0];
            int stride = param.strides[0];
            int width = param.width;
            int height = param.height;
            int index = 0;
            int flip = 1;

            int pixel = stride / 4;

            if (param.format == ZegoVideoFrameFormat.RGBA32) {
                onTextureData(streamId, buffer, length, width, height, index, flip, pixel);
            }
        }
    };

    /**
     * Both overrides only defer to the base class. Camera frames are pushed separately by
     * onSelfCameraData and onSelfCameraDataRGBA.
     */
    private static IZegoCustomVideoCaptureHandler mIZegoCustomVideoCaptureHandler = new IZegoCustomVideoCaptureHandler() {
        @Override
        public void onStart(ZegoPublishChannel channel) {
            super.onStart(channel);
        }

        @Override
        public void onStop(ZegoPublishChannel channel) {
            super.onStop(channel);
        }
    };

    /**
     * Stream IDs keyed by index.
     */
    private static final HashMap<Integer, String> indexStreamId = new HashMap<>();
    /**
     * Texture ID for the URL video player, set by playVideoByMediaPlayer and cleared by
     * stopVideoMediaPlayer.
     */
    private static String videoPlayerID = "";
    /**
     * Texture ID for background video, set by playBackgroundVideo and cleared by
     * stopBackgroundMusic.
     */
    private static String bgmVideoPlayerID = "";
    /**
     * Observes engine audio. Only captured microphone data is used, and only while mNeedSpeech is
     * true; playback and mixed data are received but ignored.
     */
    private static IZegoAudioDataHandler mIZegoAudioDataHandler = new IZegoAudioDataHandler() {
        @Override
        public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
            if(mNeedSpeech){
                // bytesToShort reads the buffer as little-endian 16-bit samples, so each 2 bytes
                // become one sample for SpeechSource.
                SpeechSource.writeByte(bytesToShort(data));
            }
        }

        @Override
        public void onPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {

        }

        @Override
        public void onMixedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {

        }
    };



    private static ZegoCopyrightedMusic copyrightedMusic = null;
    static IZegoCopyrightedMusicEventHandler mZegoCopyRightEventHandler = new IZegoCopyrightedMusicEventHandler() {
        @Override
        public void onDownloadProgressUpdate(ZegoCopyrightedMusic copyrightedMusic, String resourceID, float progress) {
            super.onDownloadProgressUpdate(copyrightedMusic, resourceID, progress);
            JSONObject event=new JSONObject();
            try {
                event.put("resourceID", resourceID);
                event.put("progressRate", progress);
                event.put("eventName", "onDownloadProgressUpdate");
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException exception){
                exception.printStackTrace();
            }
        }

        @Override
        public void onCurrentPitchValueUpdate(ZegoCopyrightedMusic copyrightedMusic, String resourceID, int progress, int pitchValue) {
            super.onCurrentPitchValueUpdate(copyrightedMusic, resourceID, progress, pitchValue);

            JSONObject event=new JSONObject();
            try {
                event.put("resourceID", resourceID);
                event.put("currentDuration", progress);
                event.put("pitchValue", pitchValue);
                event.put("eventName", "onCurrentPitchUpdate");
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException exception){
                exception.printStackTrace();
            }
        }
    };


    private static boolean bSendMediaProgress = false;//需要发送伴奏进度到主播端
    private static boolean bFixMediaProgress = false;//主播根据伴奏进度修复伴奏进度

    /**
     * Shared by the music player and the background player. Progress events are handled only for
     * the music player, while state events carry a player name so Lua can tell the two apart.
     */
    static IZegoMediaPlayerEventHandler mZegoMediaEventHandler = new IZegoMediaPlayerEventHandler(){

        @Override
        public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
            // Progress events from any other player that shares this handler are ignored.
            if(_mixPlayer == mediaPlayer) {
                // On the sending side, the local playback position and the engine's network
                // timestamp go out as SEI on the main channel. Listeners with bFixMediaProgress
                // set use the pair in onPlayerRecvSEI to correct their own playback position.
                if(bSendMediaProgress){
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("mediaProgress", millisecond);
                        jsonObject.put("currentTime", _ZegoExpressEngine.getNetworkTimeInfo().timestamp);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    ZegoExpressEngine.getEngine().sendSEI(jsonObject.toString().getBytes(), ZegoPublishChannel.MAIN);
                }
                // Lua is always told the progress in ms, whether or not SEI is sent.
                JSONObject event=new JSONObject();
                try{
                    event.put("eventName","onMediaPlayerProgress");
                    event.put("progress", millisecond);
                    ZegoVoice.callLuaHandler(event);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
            super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode);
            String playerName = "";
            // The name is "music" for the music player and "bgm" for the background player. Any
            // other player gives an empty name.
            if(mediaPlayer == _mixPlayer)playerName = "music";
            else if(mediaPlayer == _zegoEffectBgPlayer) playerName = "bgm";
            JSONObject event=new JSONObject();
            try{
                event.put("eventName", "onMediaPlayerStateUpdate");
                event.put("state", state.value());
                event.put("player", playerName);//music or bgm
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

    };



    // 实现事件回调接口
    static IZegoEventHandler mZegoEventHandler = new IZegoEventHandler() {
        // 房间状态更新回调
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            // Every room state change is written to the file log. Only CONNECTED and DISCONNECTED
            // produce Lua events.
            GameBridge.fileLog("ZegoVoice.onRoomStateUpdate__" + roomID + "__" + state + "__" + errorCode + "__"+ extendedData);
            if(state == ZegoRoomState.CONNECTED){
                JSONObject event=new JSONObject();
                try{
                    event.put("eventName", "onJoinChannelSuccess");
                    event.put("channel", roomID);
                    // The uid reported to Lua is the own stream ID, which joinChannel set from its
                    // uid argument.
                    event.put("uid", _myStreamId);
                    ZegoVoice.callLuaHandler(event);

                    // After each successful connect the user starts as not speaking, and
                    // sound-level monitoring is started so the volume callbacks begin to fire.
                    bSelfCanSpeak = false;
                    _ZegoExpressEngine.startSoundLevelMonitor();
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            // A disconnect is reported as OnError with the engine's error code.
            if(state == ZegoRoomState.DISCONNECTED){
                JSONObject event=new JSONObject();
                try{
                    event.put("eventName", "OnError");
                    event.put("channel", roomID);
                    event.put("error", errorCode);
                    ZegoVoice.callLuaHandler(event);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }

        }

        // 房间内用户数量更新回调
        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            // Collects the user IDs of the changed users into an array and sends them with the
            // numeric update type (add or delete) as onRoomUserUpdate. These callbacks depend on
            // isUserStatusNotify, which joinChannel sets from enableVideo.
            GameBridge.fileLog("ZegoVoice.onRoomStateUpdate__" + roomID + "__" + updateType + "__" + userList);

            JSONObject event=new JSONObject();
            try{
                JSONArray uids = new JSONArray();
                for (int i = 0; i < userList.size(); i++) {
                    uids.put(i, userList.get(i).userID);
                }

                event.put("eventName", "onRoomUserUpdate");
                event.put("channel", roomID);
                event.put("uids", uids);
                event.put("updateType", updateType.value());
                ZegoVoice.callLuaHandler(event);
                Log.v("uri", "onRoomUserUpdate");
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        // 房间内流状态更新回调
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            // Sends the stream IDs that were added or removed, together with the numeric update
            // type. Lua decides which streams to play through changePlayingStream.
            GameBridge.fileLog("ZegoVoice.onRoomStreamUpdate__" + roomID + "__" + updateType + "__" + streamList + "__"+ extendedData);

            if(updateType == ZegoUpdateType.DELETE){
            }
            JSONObject event=new JSONObject();
            try{
                JSONArray streamIds = new JSONArray();
                for (int i = 0; i < streamList.size(); i++) {
                    streamIds.put(i, streamList.get(i).streamID);
                }

                event.put("streams", streamIds);
                event.put("updateType", updateType.value());
                event.put("eventName", "onRoomStreamUpdate");
                ZegoVoice.callLuaHandler(event);
                Log.v("uri", "onRoomUserUpdate");
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        // 推流状态更新回调
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {

            // Publisher updates for other streams are ignored, so the flags describe only this
            // client's own stream.
            if(!streamID.equals(_myStreamId)) return;
            // The requesting flag is cleared on every update and set again only when the new state
            // is PUBLISH_REQUESTING.
            bIsSelfPublishingStreamRequesting = false;
            if (state == ZegoPublisherState.PUBLISHING) {
                bIsSelfPublishingStream = true;
            }else if (state == ZegoPublisherState.NO_PUBLISH) {
                bIsSelfPublishingStream = false;
            }else if (state == ZegoPublisherState.PUBLISH_REQUESTING) {
                bIsSelfPublishingStreamRequesting = true;
            }
        }

        // 拉流状态更新回调
        @Override
        public void onPlayerStateUpdate(String s, ZegoPlayerState zegoPlayerState, int i, JSONObject jsonObject) {
            if(zegoPlayerState == ZegoPlayerState.PLAYING){
            }
            if(zegoPlayerState == ZegoPlayerState.NO_PLAY){
            }
            if(zegoPlayerState == ZegoPlayerState.PLAY_REQUESTING){

            }
        }

        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            // Local volume is reported only while the user may speak.
            if(!bSelfCanSpeak) return;
            long nowTime = System.currentTimeMillis();
            // Throttles to one event per _noticeDltTime. With the default 100 ms, a callback 50 ms
            // after the last emitted one returns early, and one 120 ms after it is emitted and
            // becomes the new reference time.
            long dtt = nowTime-_lastNoticeTimeSelf;
            if(dtt < _noticeDltTime) return;
            _lastNoticeTimeSelf = nowTime;

            JSONObject event=new JSONObject();
            try{
                JSONArray users = new JSONArray();
                JSONObject index = new JSONObject();
                index.put("uid", _myStreamId);
                // Rounds the level on a 0-100 scale to a fraction with two decimals. For example,
                // 37.46 becomes 0.3746, plus 0.005 is 0.3796, times 100 truncates to 37, and the
                // result is 0.37. A level of 37.51 gives 0.38.
                float volume = (int)((soundLevel/100.f + 0.005) * 100)/100.f;
                index.put("volume", volume);
                // Also sends the raw level scaled by 10000 as an int, so 37.46 becomes 374600.
                index.put("soundLevel", (int)(soundLevel * 10000));
                users.put(0, index);

                event.put("eventName", "onAudioVolumeIndication");
                event.put("users", users);
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {

            // Uses the same throttle timestamp as onMixerSoundLevelUpdate, so a remote event can
            // suppress a mixer event and a mixer event can suppress a remote event.
            long nowTime = System.currentTimeMillis();
            long dtt = nowTime-_lastNoticeTimeOther;
            if(dtt < _noticeDltTime) return;
            _lastNoticeTimeOther = nowTime;

            JSONObject event=new JSONObject();
            try{
                int idx = 0;
                JSONArray users = new JSONArray();
                Set<Map.Entry<String, Float>> entrySet = soundLevels.entrySet();
                for (Map.Entry<String, Float> entry : entrySet) {
                    // Same two-decimal rounding as the captured level, keyed by stream ID. The
                    // order of the users follows the HashMap iteration order.
                    float volum = (int)((entry.getValue()/100.f + 0.005) * 100)/100.0f;
                    JSONObject index = new JSONObject();
                    index.put("uid", entry.getKey());
                    index.put("volume", volum);
                    users.put(idx, index);

                    idx++;
                }

                event.put("eventName", "onAudioVolumeIndication");
                event.put("users", users);
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onMixerSoundLevelUpdate(HashMap<Integer, Float> soundLevels) {
            // Mixer levels are keyed by the soundLevelID that startMix assigned to each input, and
            // that ID is sent to Lua as the uid string.
            long nowTime = System.currentTimeMillis();
            long dtt = nowTime-_lastNoticeTimeOther;
            if(dtt < _noticeDltTime) return;
            _lastNoticeTimeOther = nowTime;

            JSONObject event=new JSONObject();
            try{
                JSONArray users = new JSONArray();
                Set<Map.Entry<Integer, Float>> entrySet = soundLevels.entrySet();
                for (Map.Entry<Integer, Float> entry : entrySet) {
                    // ID 0 is skipped. startMix gives 0 to any stream ID that is not numeric, so
                    // such inputs never appear in this event.
                    if(entry.getKey() != 0){
                        JSONObject index = new JSONObject();
                        index.put("uid", entry.getKey().toString());
                        // Divides by 100 without rounding, unlike the captured and remote events.
                        index.put("volume", entry.getValue() / 100.f);
                        users.put(index);
                    }
                }


                event.put("users", users);
                event.put("eventName", "onAudioVolumeIndication");
                ZegoVoice.callLuaHandler(event);

            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayerRecvSEI(String streamID, byte[] data) {
            // Every SEI payload is forwarded to Lua as a string decoded with the default charset,
            // whether or not it is one of the progress messages.
            String output = new String(data);
            JSONObject event=new JSONObject();
            try{
                event.put("eventName", "onRecvSEI");
                event.put("streamID", streamID);
                event.put("SEIString", output);
                ZegoVoice.callLuaHandler(event);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Only listeners that called setFixMediaProgress(true) try to realign their music
            // player. A payload that is not JSON throws inside this try and is only logged.
            if(bFixMediaProgress){
                try{
                    // No correction is made unless the local music player is actually playing.
                    if(_mixPlayer != null && _mixPlayer.getCurrentState() == ZegoMediaPlayerState.PLAYING) {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        long mediaProgress = jsonObject.optLong("mediaProgress", 0);
                        long currentTime = jsonObject.optLong("currentTime", 0);
                        // A currentTime of 0 means the field was missing, so the payload is not a
                        // progress message and nothing is corrected.
                        if (currentTime == 0) {
                            return;
                        }
                        long compensation = _ZegoExpressEngine.getNetworkTimeInfo().timestamp;
                        // Drift equals network time elapsed since sending minus local progress
                        // gained since sending. For example, sent at network time 10000 with
                        // progress 5000, received at 10200 with local progress 5100: diff = 200 -
                        // 100 = 100.
                        long diff = compensation - currentTime - (_mixPlayer.getCurrentProgress() - mediaProgress);
                        // Drift within ±30 ms is tolerated. In the example, 100 ms of drift seeks
                        // the local player to 5100 + 100 = 5200.
                        if (diff > 30 || diff < -30) {
                            long progress = _mixPlayer.getCurrentProgress() + diff;
                            Log.v("ZegoVoice", "onPlayerRecvSEI onSeekToTimeCallback start " + progress);

                            _mixPlayer.seekTo(progress, new IZegoMediaPlayerSeekToCallback() {
                                @Override
                                public void onSeekToTimeCallback(int i) {
                                    Log.v("ZegoVoice", "onSeekToTimeCallback end");
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onRoomTokenWillExpire(String roomID, int remainTimeInSecond) {
            // Lua is expected to get a new token and pass it to updateNewToken before the
            // remaining time runs out.
            super.onRoomTokenWillExpire(roomID, remainTimeInSecond);
            GameBridge.fileLog("ZegoVoice.onRoomTokenWillExpire__" + roomID + "__" + remainTimeInSecond);

            JSONObject event=new JSONObject();
            try{
                event.put("eventName", "onRoomTokenWillExpire");
                event.put("roomID", roomID);
                ZegoVoice.callLuaHandler(event);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

    };


    // Set camera position
    public static int setCameraPosition(int cameraPosition) {
        // Only logs the request and returns the argument unchanged.
        GameBridge.fileLog("ZegoVoice.setCameraPosition__" + cameraPosition);
        return cameraPosition;
    }

    public static void setCameraSize(int width, int height){
        
    }

    public static void setCameraSize3(int width, int height, int bitrate, int frameRate,  int rotation){
    	
    }
    public static void setCameraSize4(int width, int height, int bitrate, int frameRate, int rotation, int scaleMode){
    	
    }

    public static void setCameraSizeAndBit(int width, int height, int bitrate){
    	
    }

    public static void playStreamByMediaPlayer(String streamID, String url, int playID){
    	
    }
    
    public static void setStreamByMediaPlayerVolume(int playID, int volume){
    	
    }
    
    public static void stopVideo(int playID){
    	
    }
    
    
    

    //自采集
    public static void setCameraFrame(int fps){
        GameBridge.fileLog("ZegoVoice.setCameraFrame__" + fps);
    }

    public static boolean bSendVideoBuff = false;
    /**
     * When true, each local camera frame given to onSelfCameraData or onSelfCameraDataRGBA is also
     * pushed into the engine's custom capture. leaveChannel resets it to false.
     */
    public static void setSendVideoBuffer(boolean bCapture){
        GameBridge.fileLog("ZegoVoice.setSendVideoBuffer__" + bCapture);
        bSendVideoBuff = bCapture;
    }

    public static void setCameraCapture(boolean bCapture){
        GameBridge.fileLog("ZegoVoice.setCameraPosition__" + bCapture);

    }

    public static int faceBeautyMode = 0;
    /**
     * The first non-zero mode wins. Once faceBeautyMode is non-zero, later calls leave it
     * unchanged, while calls with 0 leave it at 0 and allow a later mode.
     */
    public static void setFaceBeautyMode(int mode){
        if(faceBeautyMode == 0)
            faceBeautyMode = mode;
    }

    /**
     * Takes an NV21 camera frame. If sending is on, it pushes the frame to the engine, then
     * converts it to RGBA in a cached buffer and uploads it as the local texture under
     * _myStreamId. The local preview is uploaded whether or not sending is on.
     */
    public static void onSelfCameraData(ByteBuffer data, int length, int width, int height, int rotation){
        if(_ZegoExpressEngine == null) return;
        if(bSendVideoBuff){
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            param.width = width;
            param.height = height;
            // In NV21, the Y plane and the interleaved VU plane both have rows that are width
            // bytes long, so both strides are the width.
            param.strides[0] = width;
            param.strides[1] = width;
            param.format = ZegoVideoFrameFormat.NV21;
            param.rotation = rotation;

            // Both branches yield the elapsed realtime in ms, which is the timestamp given to the
            // frame.
            long now = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                now = SystemClock.elapsedRealtime();
            } else {
                now = TimeUnit.MILLISECONDS.toMillis(SystemClock.elapsedRealtime());
            }
            _ZegoExpressEngine.sendCustomVideoCaptureRawData(data, length, param, now);
        }
        
        // The buffer is cached by its size, so repeated frames of the same size reuse one
        // allocation rather than allocating a new one for every frame.
        ByteBuffer rgbBufferData = getRgbBufferData(width, height);
        nv21ToRGBA(data.array(), rgbBufferData.array(), width, height, false, 0);
        rgbBufferData.flip();

        onTextureData(_myStreamId, rgbBufferData, rgbBufferData.array().length, width, height, 0, 1, width);
    }
    
    /**
     * Same as onSelfCameraData, for frames that are already RGBA. No conversion is needed, and the
     * incoming buffer is uploaded directly.
     */
    public static void onSelfCameraDataRGBA(ByteBuffer data, int length, int width, int height, int rotation){
        if(_ZegoExpressEngine == null) return;
        if(bSendVideoBuff){
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            param.width = width;
            param.height = height;
            // RGBA uses 4 bytes per pixel, so a row is width × 4 bytes, for example 2560 for a
            // width of 640.
            param.strides[0] = width * 4;
            param.strides[1] = width * 4;
            param.format = ZegoVideoFrameFormat.RGBA32;
            param.rotation = rotation;

            long now = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                now = SystemClock.elapsedRealtime();
            } else {
                now = TimeUnit.MILLISECONDS.toMillis(SystemClock.elapsedRealtime());
            }
            _ZegoExpressEngine.sendCustomVideoCaptureRawData(data, length, param, now);
        }
        onTextureData(_myStreamId, data, length, width, height, 0, 1, width);
    }

    /**
     * Implemented natively. The last argument of the texture methods receives the row length in
     * pixels: stride/4 for engine frames and width for camera frames.
     */
    public native static void nv21ToRGBA(byte[] data, byte[] outData, int width, int height, boolean inverted, int orientation);
    public native static void onTextureData2(String id, ByteBuffer data, int length, int width, int height, int rotation, int flip, int type);
    public native static void onTextureData(String id, ByteBuffer data, int length, int width, int height, int rotation, int flip, int type);


    /**
     * Returns one direct buffer per byte size and creates it on first use. For example, 640×480×4
     * = 1228800 bytes, so every 640×480 frame shares the same buffer.
     */
    private static ByteBuffer getRgbBufferData(int width, int height){
        int capacity = width * height * 4;

        if(rgbDataMap.get(capacity) == null){
            ByteBuffer data = ByteBuffer.allocateDirect(capacity);
            rgbDataMap.put(capacity, data);
            return data;
        }
        return rgbDataMap.get(capacity);
    }


    /**
     * Cache of RGBA buffers keyed by byte capacity. Entries are never removed, so each distinct
     * frame size keeps its buffer.
     */
    private static Map<Integer, ByteBuffer> rgbDataMap = new HashMap<Integer, ByteBuffer>();


    /**
     * Only stores the activity. The engine itself is created later, by _initEngine.
     */
    public static void initializeAgoraEngine(Cocos2dxActivity activity) {
        ZegoVoice.mActivity = activity;
    }


    /**
     * Creates the engine once and configures it. Calls made after the engine exists do nothing.
     * The order matters: the log config is set before createEngine, and custom render and capture
     * are enabled on the new engine so frames flow through the handlers above.
     */
    public static void _initEngine(){
        if(_ZegoExpressEngine == null){
            ZegoLogConfig config=new ZegoLogConfig();
            // Engine logs go under the project root in a bridge folder, capped at 5 × 1024 × 1024
            // = 5242880 bytes.
            config.logPath= ProjectConfig.getProjectRoot() +"/bridge/" ;
            config.logSize=5*1024*1024;
            ZegoExpressEngine.setLogConfig(config);


            _ZegoExpressEngine = ZegoExpressEngine.createEngine(appId, appSign, false, ZegoScenario.GENERAL, mActivity.getApplication(), null);

            // The AUX publish channel gets a stereo config at bitrate 128 and takes its audio from
            // a media player through custom audio IO.
            ZegoAudioConfig audioConfig = new ZegoAudioConfig();
            audioConfig.bitrate = 128;
            audioConfig.channel = ZegoAudioChannel.STEREO;
            audioConfig.codecID = ZegoAudioCodecID.LOW3;

            _ZegoExpressEngine.setAudioConfig(audioConfig, ZegoPublishChannel.AUX);
            ZegoCustomAudioConfig customAudioConfig = new ZegoCustomAudioConfig();
            customAudioConfig.sourceType = ZegoAudioSourceType.MEDIA_PLAYER;
            _ZegoExpressEngine.enableCustomAudioIO(true, customAudioConfig, ZegoPublishChannel.AUX);

            ZegoCustomVideoRenderConfig videoRenderConfig = new ZegoCustomVideoRenderConfig();
            videoRenderConfig.bufferType = ZegoVideoBufferType.RAW_DATA;
            videoRenderConfig.frameFormatSeries = ZegoVideoFrameFormatSeries.RGB;
            // With engine rendering off, remote frames are delivered as raw RGB-series data to
            // videoCustomRenderHander instead of to a view.
            videoRenderConfig.enableEngineRender = false;

            _ZegoExpressEngine.enableCustomVideoRender(true, videoRenderConfig);
            _ZegoExpressEngine.setCustomVideoRenderHandler(videoCustomRenderHander);

            // 开启推流端视频自定义采集
            ZegoCustomVideoCaptureConfig videoCaptureConfig=new ZegoCustomVideoCaptureConfig();
            // Custom capture means the engine does not open the camera itself. Frames enter only
            // through sendCustomVideoCaptureRawData in the camera methods.
            videoCaptureConfig.bufferType= ZegoVideoBufferType.RAW_DATA;
            _ZegoExpressEngine.enableCustomVideoCapture(true, videoCaptureConfig);

            // 设置自定义视频采集回调
            _ZegoExpressEngine.setCustomVideoCaptureHandler(mIZegoCustomVideoCaptureHandler);
        }
    }

    /**
     * Starts or stops the engine audio observer that feeds SpeechSource. It does nothing before
     * the engine exists, and in that case even mNeedSpeech keeps its old value.
     */
    public static void zegoAudioDataIsOpen(boolean flag) {
        if(_ZegoExpressEngine == null) return;
        mNeedSpeech = flag;

        if(flag){
            if(param == null){
                param = new ZegoAudioFrameParam();
            }
            param.channel = ZegoAudioChannel.STEREO;
            param.sampleRate = ZegoAudioSampleRate.ZEGO_AUDIO_SAMPLE_RATE_8K;
            int audioDataCallbackBitMask = 0;
            // All three data kinds are requested in one bitmask, although the handler uses only
            // captured data.
            audioDataCallbackBitMask |= ZegoAudioDataCallbackBitMask.CAPTURED.value();
            audioDataCallbackBitMask |= ZegoAudioDataCallbackBitMask.MIXED.value();
            audioDataCallbackBitMask |= ZegoAudioDataCallbackBitMask.PLAYBACK.value();

            // Samples queued from an earlier session are cleared before new capture starts.
            SpeechSource.shortListClear();
            _ZegoExpressEngine.startAudioDataObserver(audioDataCallbackBitMask, param);
            _ZegoExpressEngine.setAudioDataHandler(mIZegoAudioDataHandler);

        }else{
            _ZegoExpressEngine.stopAudioDataObserver();
        }
    }

    /**
     * Converts the remaining bytes into little-endian 16-bit values and advances the buffer's
     * position to its limit. For example, 320 bytes give 160 shorts, and an odd trailing byte is
     * dropped by the integer division. Returns null for a null buffer.
     */
    public static short[] bytesToShort(ByteBuffer buffer) {

        if (buffer == null) {
            return null;
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes, 0, bytes.length);
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

        return shorts;
    }

    /**
     * Sets the throttle interval in ms for all volume events. A value of 0 or less lets every
     * callback through.
     */
    public static void setNoticeDltTime(int dltTime) {
        _noticeDltTime = dltTime;
    }

    /**
     * Whatever engine code is passed, this makes sure the engine exists and returns 0.
     */
    public static int selectVoiceEngine(int engine)
    {
        _initEngine();
        return 0;
    }

    /**
     * Attaches extra info to the published stream. The result callback is empty, and exceptions
     * are only printed.
     */
    public static void setEngineExtraInfo(String extra) {
        try {
            if(_ZegoExpressEngine == null) return;
            _ZegoExpressEngine.setStreamExtraInfo(extra, errorCode -> {});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins a room asynchronously. The work runs on the UI thread and the method returns 0 at
     * once, so success is known only from the onJoinChannelSuccess event. appKey, userName, extra
     * and role are only logged.
     */
    public static int joinChannel(final String appKey, final String token, final String channelId, final String userName, String uid,final boolean enableVideo, String extra, int role) {
        GameBridge.fileLog("ZegoVoice.joinChannel__" + appKey + "__" + channelId + "__" + userName + "__" + uid + "__" + enableVideo + "__" + extra + "__" + role);
        ((Activity) AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Engine creation failures are caught here, which leaves the following engine
                    // calls to run against whatever _ZegoExpressEngine holds.
                    if(_ZegoExpressEngine == null) _initEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler is set before loginRoom so the room state callbacks for this login
                // are received. leaveChannel removes it again, which is why it is set again on
                // every join.
                _ZegoExpressEngine.setEventHandler(mZegoEventHandler);
                ZegoUser user = new ZegoUser(uid);
                ZegoRoomConfig roomConfig = new ZegoRoomConfig();
                roomConfig.token = token;
                roomConfig.isUserStatusNotify = enableVideo;
                _ZegoExpressEngine.loginRoom(channelId, user, roomConfig);

                // Per-room state is reset after login is requested. In particular, bLeaveChannel
                // is cleared so the next leaveChannel logs out again, and the throttle times are
                // zeroed so the first volume events pass.
                _lastChannelId = channelId;
                _myStreamId = uid;
                bLeaveChannel = false;
                bIsSelfPublishingStream = false;
                bIsSelfPublishingStreamRequesting = false;
                _lastNoticeTimeSelf = 0;
                _lastNoticeTimeOther = 0;

                // The music module is created and initialised only once per process, for the uid
                // of the first join. Later joins reuse it without initialising it again.
                if(copyrightedMusic == null) {
                    copyrightedMusic = _ZegoExpressEngine.createCopyrightedMusic();
                    copyrightedMusic.setEventHandler(mZegoCopyRightEventHandler);
                    ZegoCopyrightedMusicConfig config = new ZegoCopyrightedMusicConfig();
                    config.user = new ZegoUser(uid);
                    copyrightedMusic.initCopyrightedMusic(config, new IZegoCopyrightedMusicInitCallback() {
                        @Override
                        public void onInitCallback(int errorCode) {
                            // On success, Lua gets onCopyrightInited, and the tag list is then
                            // requested automatically and delivered as onGetTagListBack. On
                            // failure no event is sent.
                            if(errorCode == 0){
                                JSONObject event=new JSONObject();
                                try{
                                    event.put("eventName", "onCopyrightInited");
                                    ZegoVoice.callLuaHandler(event);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                copyrightedMusic.sendExtendedRequest("/tag/list", "{}", new IZegoCopyrightedMusicSendExtendedRequestCallback() {
                                    @Override
                                    public void onSendExtendedRequestCallback(int errorCode, String command, String taglist) {
                                        JSONObject event=new JSONObject();
                                        try{

                                            event.put("taglist", taglist);
                                            event.put("eventName", "onGetTagListBack");
                                            ZegoVoice.callLuaHandler(event);
                                        }catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });



                }

            }
        });
        return 0;
    }

    /**
     * Passes the new token for the given room to the engine. It must be called after the engine
     * exists.
     */
    public static void updateNewToken(String roomid, String token) {
        GameBridge.fileLog("ZegoVoice.updateNewToken__" + roomid);
        _ZegoExpressEngine.renewToken(token, roomid);
    }

    /**
     * Enables sending music progress over SEI from onMediaPlayerPlayingProgress.
     */
    public static void setSendMediaProgress(boolean bSend){
        bSendMediaProgress = bSend;
    }

    /**
     * Enables correcting local music progress from received SEI in onPlayerRecvSEI.
     */
    public static void setFixMediaProgress(boolean bFix){
        bFixMediaProgress = bFix;
    }

    public static void startSoundLevelMonitor() {
        if(_ZegoExpressEngine != null) {
            _ZegoExpressEngine.startSoundLevelMonitor();
        }
    }

    public static void stopSoundLevelMonitor() {
        if(_ZegoExpressEngine != null) {
            _ZegoExpressEngine.stopSoundLevelMonitor();
        }
    }

    public static void startPreview(){
        _ZegoExpressEngine.startPreview(null);
    }

    public static void stopPreview(){
        _ZegoExpressEngine.stopPreview();
    }

    /**
     * Starts or stops publishing on an explicit channel index mapped by getZegoPublishChannel. The
     * streamId is used only when starting.
     */
    public static void changePublishingStream(boolean bPublishing, String streamId, int channel){
        GameBridge.fileLog("ZegoVoice.changePublishingStream__" + bPublishing + "__" + streamId + "__" + channel);
        if(bPublishing){
            _ZegoExpressEngine.startPublishingStream(streamId, ZegoPublishChannel.getZegoPublishChannel(channel));
        } else {
            _ZegoExpressEngine.stopPublishingStream(ZegoPublishChannel.getZegoPublishChannel(channel));
        }
    }

    /**
     * Plays a stream with no canvas, which leaves video to custom rendering, or stops it. The
     * engine must already exist.
     */
    public static void changePlayingStream(boolean bPlaying, String streamId){
        GameBridge.fileLog("ZegoVoice.changePlayingStream__" + bPlaying + "__" + streamId);
        if(bPlaying){
            _ZegoExpressEngine.startPlayingStream(streamId, (ZegoCanvas) null);
        } else {
            _ZegoExpressEngine.stopPlayingStream(streamId);
        }
    }

    /**
     * CDN relay flag for the own stream: 1 while a CDN URL has been added, 0 otherwise. It blocks
     * adding a second URL and tells leaveChannel whether to remove one.
     */
    public static int CDNPublishing = 0;
    /**
     * With iPlayType 0 the stream is played with default settings. Any other value is mapped to a
     * resource mode, and only the value 1 also attaches rtmpUrl as the CDN source.
     */
    public static void changePlayingStreamWithMode(boolean bPlaying, String streamId, int iPlayType, String rtmpUrl){
        GameBridge.fileLog("ZegoVoice.changePlayingStreamWithMode__" + bPlaying + "__" + streamId + "__" + iPlayType +"__"+ rtmpUrl);
        if(bPlaying){
            if(iPlayType == 0){
                _ZegoExpressEngine.startPlayingStream(streamId, (ZegoCanvas) null);
            } else {
                ZegoPlayerConfig config = new ZegoPlayerConfig();
                config.resourceMode = ZegoStreamResourceMode.getZegoStreamResourceMode(iPlayType);
                // 1: 仅从 CDN 拉流
                if(iPlayType == 1){
                    ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
                    cdnConfig.url = rtmpUrl;
                    config.cdnConfig = cdnConfig;
                }

                _ZegoExpressEngine.startPlayingStream(streamId, null, config);
            }
        } else {
            _ZegoExpressEngine.stopPlayingStream(streamId);
        }
    }

    public static void uploadLog(){
        _ZegoExpressEngine.uploadLog(new IZegoUploadLogResultCallback() {
            @Override
            public void onUploadLogResult(int i) {

            }
        });
    }

    /**
     * CDN URL last added for the own stream. It is kept so the same URL can be passed to
     * removePublishCdnUrl later.
     */
    private static String mCdnUrl = "";
    /**
     * The first call builds the task with a stereo config at bitrate 128, sound levels enabled and
     * one output at url. Later calls while the task exists replace only the input list, so a
     * different url has no effect until stopMix.
     */
    public static void startMix(String sStreamId, String url) {
        GameBridge.fileLog("ZegoVoice.startMix__" + sStreamId + "__" + url);
        if(mixTask == null){
            mixTask = new ZegoMixerTask(url);

            ZegoMixerAudioConfig audioConfig = new ZegoMixerAudioConfig();
            audioConfig.bitrate = 128;
            audioConfig.channel = ZegoAudioChannel.STEREO;
            audioConfig.codecID = ZegoAudioCodecID.LOW3;
            mixTask.setAudioConfig(audioConfig);

            mixTask.enableSoundLevel(true);

            ZegoMixerOutput mixerOutput = new ZegoMixerOutput(url);
            ArrayList<ZegoMixerOutput> outList = new ArrayList<>();
            outList.add(mixerOutput);
            mixTask.setOutputList(outList);
        }

        ArrayList<ZegoMixerInput> mixInput = new ArrayList<>();
        // Takes a comma-separated list of IDs. For example, "1001,1002" gives two audio-only
        // inputs with soundLevelID 1001 and 1002.
        String[] streamIds = sStreamId.split(",");
        // Audio-only inputs need no layout, so every input shares an empty rectangle.
        Rect rect = new Rect(0, 0, 0, 0);
        for (int i = 0; i < streamIds.length; i++) {
            ZegoMixerInput input = new ZegoMixerInput(streamIds[i], ZegoMixerInputContentType.AUDIO, rect);
            int soundLevelID = 0;
            try {
                // A stream ID that is not numeric keeps soundLevelID 0, which
                // onMixerSoundLevelUpdate then skips.
                soundLevelID = Integer.parseInt(streamIds[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            input.soundLevelID = soundLevelID;
            mixInput.add(input);
        }
        mixTask.setInputList(mixInput);

        _ZegoExpressEngine.startMixerTask(mixTask, new IZegoMixerStartCallback() {
            @Override
            public void onMixerStartResult(int errorCode, JSONObject jsonObject) {
                if (errorCode == 0) {
                    System.out.println("========混流成功");
                } else {
                    System.out.println("========混流失败");
                }
            }
        });

    }

    public static void stopMix() {
        if(mixTask != null){
            _ZegoExpressEngine.stopMixerTask(mixTask, new IZegoMixerStopCallback() {
                @Override
                public void onMixerStopResult(int errorCode) {
                    if (errorCode == 0) {
                        System.out.println("========停止混流成功");
                    }
                }
            });
            // Cleared right away, without waiting for the stop result, so the next startMix builds
            // a fresh task.
            mixTask = null;
        }
    }

    /**
     * Stops the mix on every call. Removing the CDN URL, detaching the event handler and logging
     * out happen only on the first call after a join. The video send flag is always cleared.
     */
    public static void leaveChannel() {
        GameBridge.fileLog("ZegoVoice.leaveChannel");
        stopMix();

        if( !bLeaveChannel ) {
            bLeaveChannel = true;
            if(_ZegoExpressEngine != null) {

                if(CDNPublishing != 0){
                    _ZegoExpressEngine.removePublishCdnUrl(_myStreamId, mCdnUrl, new IZegoPublisherUpdateCdnUrlCallback() {
                        @Override
                        public void onPublisherUpdateCdnUrlResult(int i) {

                        }
                    });
                    CDNPublishing = 0;
                    mCdnUrl = "";
                }

                // Detaching the handler before logout means no room or volume events for the old
                // room reach Lua after leaving.
                _ZegoExpressEngine.setEventHandler(null);
                _ZegoExpressEngine.stopAudioSpectrumMonitor();
                _ZegoExpressEngine.logoutRoom(_lastChannelId);
            }
        }
        bSendVideoBuff = false;
    }

    public static void resetLocalStatus()
    {

    }

    /**
     * Applies an audio config to the given publish channel, with channel and codec looked up from
     * their int codes. It does nothing before the engine exists.
     */
    public static void setAudioConfig(int bitrate, int audioChannel, int codecID, int rc){

        ZegoAudioConfig config = new ZegoAudioConfig();
        config.bitrate = bitrate;
        config.channel = ZegoAudioChannel.getZegoAudioChannel(audioChannel);
        config.codecID = ZegoAudioCodecID.getZegoAudioCodecID(codecID);

        if(_ZegoExpressEngine!=null)
            _ZegoExpressEngine.setAudioConfig(config, ZegoPublishChannel.getZegoPublishChannel(rc));

    }
    
    public static void setPlayStreamBufferIntervalRange(String streamId, int min, int max){
        if(_ZegoExpressEngine!=null){
            _ZegoExpressEngine.setPlayStreamBufferIntervalRange(streamId, min, max);
        }
    }
    
    public static int setAudioProfile(int profile, int scenario)
    {
        return 0;
    }
    
    /**
     * Copies every key of a JSON object into the engine's advanced config as a string, so {"k":1}
     * stores "1". It always returns 0, and a parse error only prints a stack trace.
     */
    public static int setAudioProfileJson(String jsonStr){
        try{
            final JSONObject object = new JSONObject(jsonStr);
            Iterator<String> iterator = object.keys();
            ZegoEngineConfig config = new ZegoEngineConfig();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value=object.getString(key);
                config.advancedConfig.put(key, value);
                Log.v("ZegoVoice", "set engineConfig "+key+":"+value);
            }
            ZegoExpressEngine.setEngineConfig(config);
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Sets playback volume for the given stream ID. Any exception is dropped without logging.
     */
    public static void setPlayVolume(String userId, int volume){
        try {
            if (_ZegoExpressEngine != null) {
                _ZegoExpressEngine.setPlayVolume(userId, volume);
            }
        }catch (Exception e){

        }
    }
    
    public static int muteAllRemoteAudioStreams(boolean mute)
    {
        return 0;

    }

    /**
     * Mutes or unmutes the local microphone capture while the stream stays published. It always
     * returns 0.
     */
    public static int muteLocalAudioStream(boolean mute)
    {
        GameBridge.fileLog("ZegoVoice.muteLocalAudioStream__" + mute);
        if (_ZegoExpressEngine != null){
            _ZegoExpressEngine.muteMicrophone(mute);
        }
        return 0;
    }


    /**
     * Converts the numeric uid to its decimal string, for example 42 to "42", and mutes that
     * stream. This works because joinChannel makes each user's stream ID equal to their uid.
     */
    public static int muteRemoteAudioStream(int uid, boolean mute)
    {
        GameBridge.fileLog("ZegoVoice.muteRemoteAudioStream__" + uid + "__"+ mute);
        return muteRemoteAudioStream(uid+"", mute);
    }

    public static int muteRemoteAudioStream(String uid, boolean mute)
    {

        if (_ZegoExpressEngine != null){
            _ZegoExpressEngine.mutePlayStreamAudio(uid, mute);
        }
        return 0;
    }

    public static int adjustRecordingSignalVolume(int volume)
    {
        if (_ZegoExpressEngine != null){
            _ZegoExpressEngine.setCaptureVolume(volume);
        }
        return 0;
    }

    /**
     * Changes only the local playback volume of the music player.
     */
    public static int adjustAudioMixingVolume(int volume)
    {
        if (_mixPlayer != null){
            _mixPlayer.setVolume(volume);
        }
        return 0;
    }

    public static int enableInEarMonitoring(boolean enable)
    {
        if (_ZegoExpressEngine != null){
            _ZegoExpressEngine.enableHeadphoneMonitor(enable);
        }
        return 0;
    }

    public static int setEffectVolume(int volume)
    {

        if (_zegoEffectPlayer != null){
            _zegoEffectPlayer.setVolume(volume);
        }
        return 0;
    }

    /**
     * Loads and plays one file on the single effect player at volume 90, after stopping any effect
     * already running. The publish volume is 0, so effects are heard only locally. The engine must
     * exist before the first call.
     */
    public static int playEffect(String filePath, int loopCount)
    {


        if (_zegoEffectPlayer == null){
            _zegoEffectPlayer = _ZegoExpressEngine.createMediaPlayer();
            _zegoEffectPlayer.setVolume(90);
        }else{
            _zegoEffectPlayer.stop();
        }
        _zegoEffectPlayer.setVolume(90);
        _zegoEffectPlayer.setPublishVolume(0);
        _zegoEffectPlayer.loadResource(filePath, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                _zegoEffectPlayer.start();
            }
        });

        return 0;
    }

    /**
     * There is only one effect player, so soundId plays no part and whatever effect is running
     * stops.
     */
    public static int stopEffect(int soundId)
    {

        if (_zegoEffectPlayer != null){
            _zegoEffectPlayer.stop();
        }
        return 0;
    }

    public static int stopAllEffects()
    {

        if (_zegoEffectPlayer != null){
            _zegoEffectPlayer.stop();
        }
        return 0;
    }

    /**
     * Plays audio on the background player. Any loopCount other than 0 turns on endless repeat.
     * The publish volume is 0, so the music is not sent to others.
     */
    public static void playBackgroundMusic(String filePath, int loopCount, int volume)
    {
        GameBridge.fileLog("ZegoVoice.playBackgroundMusic__" + filePath + "__"+ loopCount + "__" + volume);
        if(_zegoEffectBgPlayer == null){
            _zegoEffectBgPlayer = _ZegoExpressEngine.createMediaPlayer();
            _zegoEffectBgPlayer.setVideoHandler(mediaPlayerVideoHandler, ZegoVideoFrameFormat.RGBA32);
            _zegoEffectBgPlayer.setEventHandler(mZegoMediaEventHandler);
        }
        // Stopping first also clears bgmVideoPlayerID, so audio-only playback never uploads video
        // frames to an old texture.
        stopBackgroundMusic();
        _zegoEffectBgPlayer.enableRepeat(loopCount != 0);
        _zegoEffectBgPlayer.setVolume(volume);
        _zegoEffectBgPlayer.setPublishVolume(0);
        _zegoEffectBgPlayer.loadResource(filePath, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                _zegoEffectBgPlayer.start();
            }
        });
    }

    /**
     * Like playBackgroundMusic, but binds the player's frames to videoViewID. The ID is set after
     * stopBackgroundMusic, because that call clears it.
     */
    public static void playBackgroundVideo(String filePath, int loopCount, int volume, String videoViewID){
        if(_zegoEffectBgPlayer == null){
            _zegoEffectBgPlayer = _ZegoExpressEngine.createMediaPlayer();
            _zegoEffectBgPlayer.setVideoHandler(mediaPlayerVideoHandler, ZegoVideoFrameFormat.RGBA32);
            _zegoEffectBgPlayer.setEventHandler(mZegoMediaEventHandler);
        }
        stopBackgroundMusic();
        bgmVideoPlayerID = videoViewID;
        _zegoEffectBgPlayer.enableRepeat(loopCount != 0);
        _zegoEffectBgPlayer.setVolume(volume);
        _zegoEffectBgPlayer.setPublishVolume(0);
        _zegoEffectBgPlayer.loadResource(filePath, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                _zegoEffectBgPlayer.start();
            }
        });
    }

    /**
     * Clearing the ID makes mediaPlayerVideoHandler drop any background frames that still arrive
     * after the stop.
     */
    public static void stopBackgroundMusic()
    {
        GameBridge.fileLog("ZegoVoice.stopBackgroundMusic");
        if (_zegoEffectBgPlayer != null){
            _zegoEffectBgPlayer.stop();
        }

        bgmVideoPlayerID = "";
    }

    public static void pauseBackgroundMusic()
    {
        if (_zegoEffectBgPlayer != null){
            _zegoEffectBgPlayer.pause();
        }
    }

    public static void resumeBackgroundMusic()
    {
        if (_zegoEffectBgPlayer != null){
            _zegoEffectBgPlayer.resume();
        }
    }

    /**
     * The seek is applied only while the background player is playing. Otherwise the request is
     * dropped and not kept for later.
     */
    public static void seekBackgroundMusic(int progressInMs){
        if (_zegoEffectBgPlayer != null){
            ZegoMediaPlayerState state = _zegoEffectBgPlayer.getCurrentState();
            if(state == ZegoMediaPlayerState.PLAYING){
                Long time = Long.valueOf(progressInMs);
                _zegoEffectBgPlayer.seekTo(time, new IZegoMediaPlayerSeekToCallback() {
                    @Override
                    public void onSeekToTimeCallback(int i) {
                    }
                });
            }
        }
    }
    /**
     * Duration in ms, narrowed from long to int. Returns 0 when there is no player.
     */
    public static int getBackgroundMusicTotalTime(){
        if (_zegoEffectBgPlayer != null){
            long length = _zegoEffectBgPlayer.getTotalDuration();
            return (int)length;
        }
        return 0;
    }

    /**
     * While the music player is playing, seeks at once. Otherwise the target is stored in
     * _mixTime, which the load callback of a startAudioMixing in progress applies once loading
     * finishes.
     */
    public static void seekAudioMixing(int progressInMs){
        if (_mixPlayer != null){
            ZegoMediaPlayerState state = _mixPlayer.getCurrentState();
            if(state == ZegoMediaPlayerState.PLAYING){
                Long time = Long.valueOf(progressInMs);
                Log.v("ZegoVoice", "seekAudioMixing-- "+time);
                _mixPlayer.seekTo(time, new IZegoMediaPlayerSeekToCallback() {
                    @Override
                    public void onSeekToTimeCallback(int i) {
                        Log.v("ZegoVoice", "onSeekToTimeCallback");
                    }
                });
            }else{
                _mixTime = progressInMs;
            }

        }
    }

    /**
     * Loads a file into the music player and starts it. _mixTime is zeroed first, so only a seek
     * requested after this call and before loading completes is applied in the callback. It always
     * returns 1.
     */
    public static int startAudioMixing(String filePath, boolean bPublish)
    {
        _mixTime = 0;

        if (_mixPlayer == null){
            _mixPlayer = _ZegoExpressEngine.createMediaPlayer();
        }
        _mixPlayer.enableAux(!bPublish);
        _mixPlayer.setEventHandler(mZegoMediaEventHandler);
        _mixPlayer.loadResource(filePath, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                _mixPlayer.start();

                // The start is issued before the held seek, so the seek acts on a started player.
                // _mixTime is then cleared so the same seek is not applied twice.
                if(_mixTime != 0){
                    Long time = Long.valueOf(_mixTime);
                    Log.v("ZegoVoice", "onSeekToTimeCallback onLoadReourceCallback start"+time);
                    _mixPlayer.seekTo(time, new IZegoMediaPlayerSeekToCallback() {
                        @Override
                        public void onSeekToTimeCallback(int i) {
                            Log.v("ZegoVoice", "onSeekToTimeCallback onLoadReourceCallback end");
                        }
                    });
                    _mixTime = 0;
                }

            }
        });
        return 1;
    }

    /**
     * Current music position in ms narrowed to int, or 0 without a player.
     */
    public static int getAudioProgress(){

        if(_mixPlayer != null){
            return (int)_mixPlayer.getCurrentProgress();
        }
        return 0;
    }

    public static int stopAudioMixing(){
        if(_mixPlayer != null){
            _mixPlayer.stop();
        }
        return 1;
    }

    public static int pauseAudioMixing()
    {
        if(_mixPlayer != null){
            _mixPlayer.pause();
        }
        return 1;
    }

    public static int resumeAudioMixing()
    {

        if(_mixPlayer != null){
            _mixPlayer.resume();
        }
        return 1;
    }

    /**
     * Maps the int to a reverb preset. An invalid value or an engine error is caught and printed.
     */
    public static void setAudioSence(int sence){

        if (_ZegoExpressEngine != null){
            try{
                ZegoReverbPreset p = ZegoReverbPreset.getZegoReverbPreset(sence);
                _ZegoExpressEngine.setReverbPreset(p);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void setAudioFrequency(int bandIndex, int gain){

        if(_ZegoExpressEngine == null) return;
        _ZegoExpressEngine.setAudioEqualizerGain(bandIndex, gain);

    }

    /**
     * Only three of the arguments reach the engine: rvbLevel becomes damping, rvbDelay becomes
     * reverberance and wetLevel becomes roomSize.
     */
    public static void setAudioReverb(float rvbLevel, float rvbTime, float rvbDelay, float wetLevel){
        if(_ZegoExpressEngine == null) return;
        ZegoReverbAdvancedParam p = new ZegoReverbAdvancedParam();
        p.damping = rvbLevel;
        p.reverberance = rvbDelay;
        p.roomSize = wetLevel;
        _ZegoExpressEngine.setReverbAdvancedParam(p);
    }

    /**
     * Maps the arguments one to one onto the advanced reverb fields. cropFreq feeds preDelay,
     * waveLever feeds stereoWidth, and enabled controls wet-only output.
     */
    public static void setAudioAdvanceReverb(float rvbTime, float rvbDelay,  float rvbLevel, float wetLevel, float dryLevel, float toneLow, float toneHigh, float cropFreq, float waveLever, boolean enabled){
        if(_ZegoExpressEngine == null) return;
        ZegoReverbAdvancedParam p = new ZegoReverbAdvancedParam();
        p.reverberance = rvbTime;//混响长度时间
        p.roomSize = rvbDelay;//混响大小延迟
        p.damping = rvbLevel;//混响衰减级别
        p.wetOnly = enabled;//是否只有湿音
        p.wetGain = wetLevel;//湿音混响后的增益
        p.dryGain = dryLevel;//干音混响后的增益
        p.toneLow = toneLow;
        p.toneHigh = toneHigh;
        p.preDelay = cropFreq;
        p.stereoWidth = waveLever;

        _ZegoExpressEngine.setReverbAdvancedParam(p);
    }

    /**
     * Looks up the voice changer preset from its int code. The engine must already exist.
     */
    public static void setVoiceChanger(int changer){

        ZegoVoiceChangerPreset p = ZegoVoiceChangerPreset.getZegoVoiceChangerPreset(changer);
        _ZegoExpressEngine.setVoiceChangerPreset(p);
    }
    
    /**
     * Changes only the pitch of the voice changer. It does nothing before the engine exists.
     */
    public static void setVoicePitch(float pitch){
        if(_ZegoExpressEngine == null) return;
        ZegoVoiceChangerParam p = new ZegoVoiceChangerParam();
        p.pitch = pitch;
        _ZegoExpressEngine.setVoiceChangerParam(p);
    }


    /**
     * Records data captured on the main channel to filePath, using the record type looked up from
     * value 1. nSampleRate and quality are only logged.
     */
    public static void startAgoraRecording(String filePath, int nSampleRate, int quality){
        GameBridge.fileLog("ZegoVoice.startAgoraRecording__" + filePath+ "__" +nSampleRate + "__" + quality);
        if(_ZegoExpressEngine != null) {
            // 1: 仅录制音频数据
            ZegoDataRecordConfig config = new ZegoDataRecordConfig();
            ZegoPublishChannel channel = ZegoPublishChannel.MAIN;
            config.filePath = filePath;
            config.recordType=ZegoDataRecordType.getZegoDataRecordType(1);
            _ZegoExpressEngine.startRecordingCapturedData(config, channel);
        }
    }

    public static void stopAgoraRecording(){
        GameBridge.fileLog("ZegoVoice.stopAgoraRecording");
        if(_ZegoExpressEngine != null) {
            ZegoPublishChannel channel = ZegoPublishChannel.MAIN;
            _ZegoExpressEngine.stopRecordingCapturedData(channel);
        }
    }

    /**
     * Sets directly whether captured volume events are emitted, without starting or stopping
     * publishing.
     */
    public static void setCanSpeakFlag(boolean sFlag){
        bSelfCanSpeak = sFlag;
    }


    /**
     * Going live publishes the own stream on the default channel and allows captured volume
     * events. Leaving stops publishing and suppresses them.
     */
    public static int changeRole(boolean bIsLive)
    {
        GameBridge.fileLog("ZegoVoice.changeRole__" + bIsLive);
        if(!bIsLive){
            _ZegoExpressEngine.stopPublishingStream();
            bSelfCanSpeak = false;
        }else{
            _ZegoExpressEngine.startPublishingStream(_myStreamId);
            bSelfCanSpeak = true;
        }
        return 0;
    }

    public static void changeRoleWithCDN(boolean bIsLive, boolean bEnableRtmp, String rtmpUrlPrefix)
    {
        GameBridge.fileLog("ZegoVoice.changeRoleWithCDN__" + bIsLive+ "__" + bEnableRtmp + "__" + rtmpUrlPrefix);
        String url = rtmpUrlPrefix + _myStreamId;

        if(!bIsLive){
            if(CDNPublishing != 0){
                _ZegoExpressEngine.removePublishCdnUrl(_myStreamId, mCdnUrl, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int i) {

                    }
                });
                CDNPublishing = 0;
                mCdnUrl = "";
            }
            _ZegoExpressEngine.stopPublishingStream();
            bSelfCanSpeak = false;
        }else{
            _ZegoExpressEngine.startPublishingStream(_myStreamId);
            bSelfCanSpeak = true;
            // A URL is added only when none is active. While CDNPublishing is 1, a second call
            // does not add a new URL even if the prefix changed. The add result reaches Lua as
            // onCDNPubshCallBack, with the error code under the key progress.
            if(bEnableRtmp && CDNPublishing != 1) {
                _ZegoExpressEngine.addPublishCdnUrl(_myStreamId, url, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int errorCode) {
                        try {
                            JSONObject event = new JSONObject();
                            event.put("eventName", "onCDNPubshCallBack");
                            event.put("progress", errorCode);
                            ZegoVoice.callLuaHandler(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                CDNPublishing = 1;
                mCdnUrl = url;
            }else if(!bEnableRtmp && CDNPublishing != 0){
                _ZegoExpressEngine.removePublishCdnUrl(_myStreamId, mCdnUrl, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int i) {

                    }
                });
                CDNPublishing = 0;
                mCdnUrl = "";
            }
        }
    }

    /**
     * Same flow as changeRoleWithCDN, except that the full CDN URL is passed in rather than built
     * from a prefix and the stream ID.
     */
    public static void changeRoleWithCDN2(boolean bIsLive, boolean bEnableRtmp, String url)
    {
        GameBridge.fileLog("ZegoVoice.changeRoleWithCDN2__" + bIsLive + "__" + bEnableRtmp + "__" + url );

        if(!bIsLive){
            if(CDNPublishing != 0){
                _ZegoExpressEngine.removePublishCdnUrl(_myStreamId, mCdnUrl, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int i) {

                    }
                });
                CDNPublishing = 0;
                mCdnUrl = "";
            }
            _ZegoExpressEngine.stopPublishingStream();
            bSelfCanSpeak = false;
        }else{
            _ZegoExpressEngine.startPublishingStream(_myStreamId);
            bSelfCanSpeak = true;
            if(bEnableRtmp && CDNPublishing != 1) {
                _ZegoExpressEngine.addPublishCdnUrl(_myStreamId, url, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int errorCode) {
                        try {
                            JSONObject event = new JSONObject();
                            event.put("eventName", "onCDNPubshCallBack");
                            event.put("progress", errorCode);
                            ZegoVoice.callLuaHandler(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                CDNPublishing = 1;
                mCdnUrl = url;
            }else if(!bEnableRtmp && CDNPublishing != 0){
                _ZegoExpressEngine.removePublishCdnUrl(_myStreamId, mCdnUrl, new IZegoPublisherUpdateCdnUrlCallback() {
                    @Override
                    public void onPublisherUpdateCdnUrlResult(int i) {

                    }
                });
                CDNPublishing = 0;
                mCdnUrl = "";
            }
        }
    }


    /**
     * Stores the Lua function that receives every event. Until it is called, events are dropped.
     */
    public static void registerHandler(final int lua_handler){
        mLuaHandler = lua_handler;
    }

    /**
     * Serialises the event on the calling thread and runs the Lua function on the GL thread, since
     * engine callbacks arrive on other threads.
     */
    public static void callLuaHandler(final JSONObject event){

        if(mLuaHandler != -1) {

            final String _finalstr = event.toString();
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaHandler, _finalstr);
                }
            });
        }

    }

public static void checkSoundLevelMonitor()
{

}

}
