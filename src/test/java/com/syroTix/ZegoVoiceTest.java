/*
 * Drives ZegoVoice through the static entry points that Lua calls, then checks the result in two
 * ways: the calls recorded by EngineSpy (read back with last, count and objs), and the JSON events
 * written to the Lua bridge log. Engine callbacks are fired by hand through the handlers ZegoVoice
 * exposes, so each test controls the order of events. Shared static state lives on across tests:
 * the engine, the players, CDNPublishing and the music module. Tests that depend on it reset it
 * first through reflection. Timing, including the level throttle and posted Lua events, is driven
 * by idling or advancing Robolectric's main looper.
 */
package com.syroTix;

import static com.syroTix.EngineSpy.*;
import static com.syroTix.ZegoVoice.*;
import static im.zego.zegoexpress.constants.ZegoMediaPlayerState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sdk.speech.SpeechSource;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** ZegoVoice (J17-J26) through its statics as Lua calls them; engine events sent as the engine would. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.syroTix", "im.zego.zegoexpress"},
        shadows = {EngineSpy.class, EngineSpy.Renderer.class})
public class ZegoVoiceTest {
    // The handler ZegoVoice gives the engine; calling it directly stands in for engine callbacks.
    static final IZegoEventHandler events = mZegoEventHandler;
    ActivityController<AppActivity> app;
    String song;

    // Each test gets a fresh activity and an emptied call record. It registers Lua handler 7,
    // which is the "7: " prefix that lua() filters on, and makes sure the engine exists before any
    // call. song is a real empty file, so players can open a path that exists.
    @Before
    public void start() throws Exception {
        // GameBridge.fileLog writes to the temp dir, on the (test) external storage once mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        calls.clear();
        registerHandler(7);
        selectVoiceEngine(0);
        song = File.createTempFile("song", ".mp3").getPath();
    }

    /** The events Lua got with this eventName, in order. */
    static List<JSONObject> lua(String eventName) throws Exception {
        // Lua messages are logged as "<handler>: <json>". Only lines for handler 7 are kept, and
        // substring(3) drops the "7: " prefix before parsing.
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (!item.msg.startsWith("7: ")) continue;
            JSONObject o = new JSONObject(item.msg.substring(3));
            if (o.getString("eventName").equals(eventName)) out.add(o);
        }
        return out;
    }

    // Throws if no event of that name was sent, because get(-1) fails on an empty list.
    static JSONObject lastLua(String eventName) throws Exception {
        List<JSONObject> l = lua(eventName);
        return l.get(l.size() - 1);
    }

    // Runs every task already posted to the main looper, which includes the Lua events ZegoVoice
    // posts instead of sending at once.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void join(String uid) {
        // Joins room1 as user "me" with the given uid, then idles so onJoinChannelSuccess reaches
        // the log.
        joinChannel("", "tok", "room1", "me", uid, false, "", 1);
        idle();
    }

    /** Reads (or, given a value, sets) a private field: a ZegoVoice static or a stand-in's. */
    static Object field(Object owner, String name, Object... set) throws Exception {
        // A Class owner means a static field, so f.get/f.set receive the Class object and the JVM
        // ignores it. Any other owner is read as an instance field of its runtime class only, not
        // of superclasses.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        if (set.length > 0) f.set(owner, set[0]);
        return f.get(owner);
    }

    // Entry i of the users array in the most recent volume event.
    static JSONObject level(int i) throws Exception {
        return lastLua("onAudioVolumeIndication").getJSONArray("users").getJSONObject(i);
    }

    // Moves the looper clock forward by ms and runs whatever falls due; the throttle tests depend
    // on this to cross the notice interval exactly.
    static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The two selectVoiceEngine calls must return the same engine, so a second select reuses it. A
    // DELETE user update reaches Lua as updateType 1, and a DISCONNECTED room state with a code is
    // reported as OnError carrying that code. Leaving emits no further error. A second
    // leaveChannel does not stop the spectrum monitor again.
    @Test
    public void roomJoinEventsAndLeave() throws Exception {
        // The engine outlives each test; only this reset lets selectVoiceEngine show it makes one.
        field(ZegoVoice.class, "_ZegoExpressEngine", (Object) null);
        selectVoiceEngine(0);
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        assertNotNull(engine);
        selectVoiceEngine(0);
        assertSame(engine, ZegoExpressEngine.getEngine());

        join("1001");
        JSONObject joined = lastLua("onJoinChannelSuccess");
        assertEquals("room1", joined.getString("channel"));
        assertEquals("1001", joined.getString("uid"));
        ArrayList<ZegoUser> users = new ArrayList<>(Arrays.asList(new ZegoUser("2002")));
        events.onRoomUserUpdate("room1", ZegoUpdateType.DELETE, users);
        assertEquals("[\"2002\"]", lastLua("onRoomUserUpdate").getJSONArray("uids").toString());
        assertEquals(1, lastLua("onRoomUserUpdate").getInt("updateType"));
        ZegoStream stream = new ZegoStream();
        stream.streamID = "2003";
        events.onRoomStreamUpdate("room1", ZegoUpdateType.DELETE, new ArrayList<>(Arrays.asList(stream)), null);
        assertEquals("[\"2003\"]", lastLua("onRoomStreamUpdate").getJSONArray("streams").toString());
        events.onRoomStateUpdate("room1", ZegoRoomState.DISCONNECTED, 1002050, null);
        assertEquals(1002050, lastLua("OnError").getInt("error"));
        updateNewToken("room1", "tok2");
        assertEquals("tok2 room1", last("renewToken"));
        events.onRoomTokenWillExpire("room1", 30);
        assertEquals("room1", lastLua("onRoomTokenWillExpire").getString("roomID"));

        leaveChannel();
        idle();
        assertEquals(1, lua("OnError").size());
        leaveChannel();
        assertEquals(1, count("stopAudioSpectrumMonitor"));
    }

    @Test
    public void ownLevelPassesThrottleOnlyWhileSpeaking() throws Exception {
        // With a 100 ms notice interval, 57.6 is reported as volume 0.58 (level / 100, rounded to
        // two places) and soundLevel 576000 (level x 10000). A reading 99 ms later is dropped; one
        // at 100 ms passes.
        join("1001");
        setNoticeDltTime(100);
        changeRole(true);
        assertEquals("1001 MAIN", last("publish"));
        events.onCapturedSoundLevelUpdate(57.6f);
        assertEquals("1001", level(0).getString("uid"));
        assertEquals(0.58, level(0).getDouble("volume"), 1e-6);
        assertEquals(576000, level(0).getInt("soundLevel"));
        advance(99);
        events.onCapturedSoundLevelUpdate(20f);
        assertEquals(1, lua("onAudioVolumeIndication").size());
        advance(1);
        events.onCapturedSoundLevelUpdate(20f);
        assertEquals(0.2, level(0).getDouble("volume"), 1e-6);

        // Once the role is audience, own levels are dropped even after the interval has passed
        // (count stays 2). setCanSpeakFlag(true) lets them through again.
        changeRole(false);
        assertEquals("MAIN", last("stopPublish"));
        advance(100);
        events.onCapturedSoundLevelUpdate(30f);
        assertEquals(2, lua("onAudioVolumeIndication").size());
        setCanSpeakFlag(true);
        events.onCapturedSoundLevelUpdate(30f);
        assertEquals(3, lua("onAudioVolumeIndication").size());

        // Remote levels are rounded to two decimals and share one throttle with the mixer's.
        HashMap<String, Float> remote = new HashMap<>();
        // 33.35 becomes volume 0.33. The empty mixer map that follows arrives with no time
        // advanced, and the count stays at 4.
        remote.put("2002", 33.35f);
        events.onRemoteSoundLevelUpdate(remote);
        assertEquals("2002", level(0).getString("uid"));
        assertEquals(0.33, level(0).getDouble("volume"), 1e-6);
        events.onMixerSoundLevelUpdate(new HashMap<Integer, Float>());
        assertEquals(4, lua("onAudioVolumeIndication").size());
    }

    @Test
    public void cdnUrlFollowsRoleAndLeave() throws Exception {
        // The first CDN publish sends one progress-0 event and pushes to live/1001. A second
        // publish while already live sends nothing new and keeps that address, so stopping removes
        // live/1001, not other/1001.
        join("1001");
        CDNPublishing = 0; // public; another test may have left it set
        changeRoleWithCDN(true, true, "live/");
        assertEquals(0, lastLua("onCDNPubshCallBack").getInt("progress"));
        assertEquals("1001 MAIN", last("publish"));
        changeRoleWithCDN(true, true, "other/");
        assertEquals(1, lua("onCDNPubshCallBack").size());
        changeRoleWithCDN(false, true, "other/");
        assertEquals("1001 live/1001", last("removeCdn"));
        assertEquals("MAIN", last("stopPublish"));

        // changeRoleWithCDN2 takes a full address. Turning CDN off removes the old address, and
        // leaveChannel removes the current one and clears CDNPublishing back to 0.
        changeRoleWithCDN2(true, true, "rtmp://cdn/a");
        changeRoleWithCDN2(true, false, "");
        assertEquals("1001 rtmp://cdn/a", last("removeCdn"));
        changeRoleWithCDN2(true, true, "rtmp://cdn/b");
        assertEquals(3, lua("onCDNPubshCallBack").size());
        leaveChannel();
        assertEquals("1001 rtmp://cdn/b", last("removeCdn"));
        assertEquals(0, CDNPublishing);
    }

    @Test
    public void streamsMutesAndSei() throws Exception {
        // Stream code 1 selects the AUX channel for publishing and SEI. Play mode 1 keeps the URL
        // and sets a resource mode, mode 0 plays without the URL, and mode 2 passes a null URL.
        changePublishingStream(true, "s1", 1);
        assertEquals("s1 AUX", last("publish"));
        changePublishingStream(false, "s1", 1);
        assertEquals("AUX", last("stopPublish"));
        changePlayingStream(true, "2002");
        assertEquals("2002", last("play"));
        changePlayingStreamWithMode(true, "2003", 1, "rtmp://u");
        assertEquals("2003 rtmp://u", last("play"));
        assertNotNull(((ZegoPlayerConfig) objs.get("play")).resourceMode);
        changePlayingStreamWithMode(true, "2004", 0, "rtmp://u");
        assertEquals("2004", last("play"));
        changePlayingStreamWithMode(true, "2005", 2, "rtmp://u");
        assertEquals("2005 null", last("play"));
        changePlayingStream(false, "2002");
        assertEquals("2002", last("stopPlay"));

        // A numeric uid is passed through as the stream ID to mute.
        muteRemoteAudioStream(42, true);
        assertEquals("42 true", last("mutePlayStreamAudio"));
        sendSEI("hi", 1);
        assertEquals("hi AUX", last("sendSEI"));
        // SEI bytes are passed to Lua as a string, tagged with the stream that sent them.
        events.onPlayerRecvSEI("2002", "hi".getBytes());
        assertEquals("2002", lastLua("onRecvSEI").getString("streamID"));
        assertEquals("hi", lastLua("onRecvSEI").getString("SEIString"));
    }

    @Test
    public void mixInputsAndLevels() throws Exception {
        // Stops any task left from an earlier test, so startMix has to build a new one. In
        // "1001,abc" each entry becomes an input: the numeric ID becomes its soundLevelID, and
        // "abc" gets 0.
        stopMix();
        startMix("1001,abc", "rtmp://mix");
        ZegoMixerTask task = (ZegoMixerTask) objs.get("startMixerTask");
        // The stand-in task keeps its inputs private and nothing else shows them.
        List<?> in = (List<?>) field(task, "inputList");
        assertEquals(1001, ((ZegoMixerInput) in.get(0)).soundLevelID);
        assertEquals(0, ((ZegoMixerInput) in.get(1)).soundLevelID);

        // A zero interval removes the throttle. Of the two mixer levels, only ID 1001 reaches Lua,
        // as volume 0.5; the entry keyed 0 is left out.
        setNoticeDltTime(0);
        HashMap<Integer, Float> levels = new HashMap<>();
        levels.put(1001, 50f);
        levels.put(0, 80f);
        events.onMixerSoundLevelUpdate(levels);
        assertEquals(1, lastLua("onAudioVolumeIndication").getJSONArray("users").length());
        assertEquals("1001", level(0).getString("uid"));
        assertEquals(0.5, level(0).getDouble("volume"), 1e-6);

        // A startMix while a task runs reuses that task and replaces its inputs, so the list
        // shrinks to one. Only after stopMix does startMix create a new task.
        startMix("1002", "rtmp://other");
        assertSame(task, objs.get("startMixerTask"));
        assertEquals(1, ((List<?>) field(task, "inputList")).size());
        stopMix();
        startMix("1002", "rtmp://mix");
        assertNotSame(task, objs.get("startMixerTask"));
    }

    @Test
    public void audioSettingsReachTheEngine() throws Exception {
        // Pure pass-throughs: they must run with the engine made.
        setAudioSence(1);
        setVoiceChanger(1);
        setAudioFrequency(2, 5);
        enableInEarMonitoring(true);
        adjustRecordingSignalVolume(70);
        setPlayStreamBufferIntervalRange("2002", 100, 500);
        setEngineExtraInfo("extra");
        uploadLog();

        // setAudioReverb maps its first, third and fourth arguments to damping, reverberance and
        // roomSize. setAudioAdvanceReverb fills all nine fields in the order the second assertion
        // lists.
        setAudioReverb(1f, 2f, 3f, 4f);
        ZegoReverbAdvancedParam p = (ZegoReverbAdvancedParam) objs.get("setReverbAdvancedParam");
        assertArrayEquals(new float[] {1, 3, 4}, new float[] {p.damping, p.reverberance, p.roomSize}, 0);
        setAudioAdvanceReverb(1, 2, 3, 4, 5, 6, 7, 8, 9, true);
        p = (ZegoReverbAdvancedParam) objs.get("setReverbAdvancedParam");
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, new float[] {p.reverberance, p.roomSize,
                p.damping, p.wetGain, p.dryGain, p.toneLow, p.toneHigh, p.preDelay, p.stereoWidth}, 0);
        assertTrue(p.wetOnly);
        setVoicePitch(3f);
        assertEquals("3.0", last("setVoiceChangerParam"));
        // 96, 2, 6 and 0 reach the engine as bitrate 96, STEREO, the LOW3 codec and the MAIN
        // channel.
        setAudioConfig(96, 2, 6, 0);
        assertEquals("96 STEREO LOW3 MAIN", last("setAudioConfig"));

        // The JSON object is passed on as a map of its values. Malformed JSON is dropped without a
        // second engine call.
        setAudioProfileJson("{\"a\":\"x\",\"b\":2}");
        assertEquals("{a=x, b=2}", last("setEngineConfig"));
        setAudioProfileJson("{\"a\":");
        assertEquals(1, count("setEngineConfig"));
    }

    @Test
    public void recording() {
        // The sample rate and the third argument do not appear in the recorded call; only the path
        // and the MAIN channel do.
        startAgoraRecording("/sdcard/rec.aac", 44100, 1);
        assertEquals("/sdcard/rec.aac MAIN", last("startRecording"));
        stopAgoraRecording();
        assertEquals("MAIN", last("stopRecording"));
    }

    @Test
    public void capturedAudioGoesToSpeechSource() throws Exception {
        // Seeds one sample so the assertion can show that opening the observer clears the buffer.
        SpeechSource.writeByte(new short[] {9});
        zegoAudioDataIsOpen(true);
        List<?> samples = (List<?>) field(SpeechSource.class, "shortList"); // package-private
        assertTrue(samples.isEmpty());
        assertEquals("7", last("startAudioDataObserver"));
        IZegoAudioDataHandler h = (IZegoAudioDataHandler) objs.get("setAudioDataHandler");
        // Five bytes give two samples read low byte first: 1,0 gives 1 and 0xff,0x7f gives 32767.
        // The odd last byte is dropped. Only captured audio is kept; playback and mixed data add
        // nothing.
        byte[] pcm = {1, 0, (byte) 0xff, 0x7f, 5};
        h.onCapturedAudioData(ByteBuffer.wrap(pcm), 5, null);
        assertEquals(Arrays.asList((short) 1, (short) 32767), samples);
        h.onPlaybackAudioData(ByteBuffer.wrap(pcm), 5, null);
        h.onMixedAudioData(ByteBuffer.wrap(pcm), 5, null);
        assertEquals(2, samples.size());

        // After closing, the handler is still installed but captured data is ignored.
        zegoAudioDataIsOpen(false);
        assertEquals(1, count("stopAudioDataObserver"));
        h.onCapturedAudioData(ByteBuffer.wrap(pcm), 5, null);
        assertEquals(2, samples.size());

        // bytesToShort consumes the whole buffer: 0x00,0x80 gives -32768, and the trailing byte is
        // read but dropped, leaving nothing remaining.
        assertNull(bytesToShort(null));
        ByteBuffer b = ByteBuffer.wrap(new byte[] {0, (byte) 0x80, 1});
        assertArrayEquals(new short[] {-32768}, bytesToShort(b));
        assertEquals(0, b.remaining());
    }

    /** ZegoVoice keeps its players private; their states and settings show only on them. */
    static ZegoMediaPlayer player(String name) throws Exception {
        // Reads one of ZegoVoice's static player fields by its name.
        return (ZegoMediaPlayer) field(ZegoVoice.class, name);
    }

    static void assertState(String player, ZegoMediaPlayerState state) throws Exception {
        // Idles first because state changes reach Lua through the looper.
        idle();
        JSONObject e = lastLua("onMediaPlayerStateUpdate");
        assertEquals(player, e.getString("player"));
        assertEquals(state.value(), e.getInt("state"));
    }

    /** An RGBA32 frame 640 x 2 whose rows are padded to 704 pixels. */
    static ZegoVideoFrameParam rgba() {
        // 640 pixels x 4 bytes = 2560 bytes, padded to a 2816-byte stride (704 pixels). Two rows
        // make the 5632-byte buffer that frame() passes.
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        param.format = ZegoVideoFrameFormat.RGBA32;
        param.width = 640;
        param.height = 2;
        param.strides[0] = 2816;
        return param;
    }

    static void frame(ZegoMediaPlayer p) {
        // Fires the media player video handler with one plane, as the engine would for player p.
        mediaPlayerVideoHandler.onVideoFrame(p, new ByteBuffer[] {ByteBuffer.allocate(5632)}, new int[] {5632}, rgba());
    }

    static void sei(long mediaProgress, long currentTime) {
        // Builds the JSON SEI that a host sends to keep music in sync, arriving from stream
        // "host".
        String s = "{\"mediaProgress\":" + mediaProgress + ",\"currentTime\":" + currentTime + "}";
        events.onPlayerRecvSEI("host", s.getBytes());
    }

    @Test
    public void accompanimentControls() throws Exception {
        // startAudioMixing returns 1 on start. With the second argument true, the music is
        // published and aux stays false. A seek while paused has no effect, so progress stays at
        // 4000.
        assertEquals(1, startAudioMixing(song, true));
        assertState("music", PLAYING);
        ZegoMediaPlayer music = player("_mixPlayer");
        assertEquals(false, field(music, "aux")); // published: no aux
        seekAudioMixing(4000);
        assertEquals(4000, getAudioProgress());
        pauseAudioMixing();
        assertState("music", PAUSING);
        seekAudioMixing(9000);
        assertEquals(4000, getAudioProgress());
        resumeAudioMixing();
        assertState("music", PLAYING);
        adjustAudioMixingVolume(40);
        assertEquals(40, field(music, "volume"));
        assertEquals(1, setPreviewMusicTrack(1));
        assertEquals(1, field(music, "audioTrackIndex"));
        stopAudioMixing();
        assertState("music", NO_PLAY);

        // No public path drops the music player.
        field(ZegoVoice.class, "_mixPlayer", (Object) null);
        assertEquals(0, setPreviewMusicTrack(1));
    }

    @Test
    public void missingMusicFileNeverPlays() throws Exception {
        // A path that does not exist ends in the NO_PLAY state.
        startAudioMixing(song + ".missing", true);
        assertState("music", NO_PLAY);
    }

    @Test
    public void progressEventsAndSeiSync() throws Exception {
        // now is the network time, which ZegoVoice also stamps into progress SEI as currentTime.
        startAudioMixing(song, false);
        ZegoMediaPlayer music = player("_mixPlayer");
        long now = ZegoExpressEngine.getEngine().getNetworkTimeInfo().timestamp;
        setSendMediaProgress(false);
        mZegoMediaEventHandler.onMediaPlayerPlayingProgress(music, 1234);
        assertEquals(1234, lastLua("onMediaPlayerProgress").getLong("progress"));
        assertEquals(0, count("sendSEI"));
        // With sending on, each progress tick also goes out as SEI on MAIN, carrying the progress
        // and the current network time.
        setSendMediaProgress(true);
        mZegoMediaEventHandler.onMediaPlayerPlayingProgress(music, 1500);
        assertEquals("{\"mediaProgress\":1500,\"currentTime\":" + now + "} MAIN", last("sendSEI"));
        setSendMediaProgress(false);

        // With fixing on, the expected position is mediaProgress plus the SEI's age. 30 ms of
        // drift is left alone, both behind (5000 vs 5030) and ahead (5970 vs 6000). A 1000 ms lag
        // seeks to 6000, and a SEI that says 5000 with no age seeks back. While paused, no
        // correction happens.
        setFixMediaProgress(true);
        seekAudioMixing(5000);
        sei(5000, now - 30);
        assertEquals(5000, music.getCurrentProgress());
        sei(5000, now - 1000);
        assertEquals(6000, music.getCurrentProgress());
        sei(5970, now);
        assertEquals(6000, music.getCurrentProgress());
        sei(5000, now);
        assertEquals(5000, music.getCurrentProgress());
        assertEquals("host", lastLua("onRecvSEI").getString("streamID"));
        pauseAudioMixing();
        sei(5000, now - 1000);
        assertEquals(5000, music.getCurrentProgress());
        setFixMediaProgress(false);
    }

    @Test
    public void copyrightedMusic() throws Exception {
        // The music module is made once per process; only this reset lets this join make it.
        field(ZegoVoice.class, "copyrightedMusic", (Object) null);
        // Joining creates the music module, which reports one init event and one tag list.
        join("1001");
        assertEquals(1, lua("onCopyrightInited").size());
        assertEquals(1, lua("onGetTagListBack").size());

        getMusicList("/song/list", "{}");
        assertEquals("/song/list", lastLua("onGetSongListBack").getString("command"));
        getMusicResource("s1", 0, 0, "room1", 0, 0);
        assertEquals(0, lastLua("onGetSongResourceBack").getInt("errorCode"));
        getSharedResource("s1", 0, "room1", 0);
        assertEquals(0, lastLua("onGetSongSharedResourceBack").getInt("errorCode"));
        getMusicLyc("s1", "krc");
        assertEquals("s1", lastLua("onGetMusicLycBack").getString("songID"));
        getMusicLine("s1", "r1");
        assertEquals("s1", lastLua("onGetMusicLineBack").getString("songID"));
        downloadMusic("s1", "r1");
        assertEquals("r1", lastLua("onDownloadMusicBack").getString("resourceID"));
        // Preview playback uses aux, unlike published accompaniment.
        startPreviewMusic("r1", false);
        assertState("music", PLAYING);
        assertEquals(true, field(player("_mixPlayer"), "aux"));
        stopAudioMixing();

        mZegoCopyRightEventHandler.onDownloadProgressUpdate(null, "r1", 0.5f);
        assertEquals(0.5, lastLua("onDownloadProgressUpdate").getDouble("progressRate"), 1e-6);
        mZegoCopyRightEventHandler.onCurrentPitchValueUpdate(null, "r1", 1200, 64);
        JSONObject pitch = lastLua("onCurrentPitchUpdate");
        assertEquals(1200, pitch.getInt("currentDuration"));
        assertEquals(64, pitch.getInt("pitchValue"));

        // With no module, getTotalScore returns 0 and getFullScore returns 1.
        field(ZegoVoice.class, "copyrightedMusic", (Object) null);
        assertEquals(0, getTotalScore("r1"));
        assertEquals(1, getFullScore("r1"));
    }

    @Test
    public void backgroundMusicAndEffects() throws Exception {
        // A repeat count of 3 sets repeat on. Volume 50 is local only, since publishVolume is 0. A
        // seek made while paused leaves progress at 0; the same seek after resuming takes effect.
        playBackgroundMusic(song, 3, 50);
        assertState("bgm", PLAYING);
        ZegoMediaPlayer bgm = player("_zegoEffectBgPlayer");
        assertEquals(true, field(bgm, "repeat"));
        assertEquals(50, field(bgm, "volume"));
        assertEquals(0, field(bgm, "publishVolume"));
        pauseBackgroundMusic();
        assertState("bgm", PAUSING);
        seekBackgroundMusic(3000);
        assertEquals(0, bgm.getCurrentProgress());
        resumeBackgroundMusic();
        assertState("bgm", PLAYING);
        seekBackgroundMusic(3000);
        assertEquals(3000, bgm.getCurrentProgress());
        stopBackgroundMusic();
        assertState("bgm", NO_PLAY);

        // setEffectVolume changes the current effect only. The next playEffect starts again at
        // volume 90.
        playEffect(song, 0);
        ZegoMediaPlayer fx = player("_zegoEffectPlayer");
        assertEquals(PLAYING, fx.getCurrentState());
        setEffectVolume(30);
        assertEquals(30, field(fx, "volume"));
        stopEffect(1);
        assertEquals(NO_PLAY, fx.getCurrentState());
        playEffect(song, 0);
        assertEquals(90, field(fx, "volume"));
        stopAllEffects();
        assertEquals(NO_PLAY, fx.getCurrentState());
    }

    @Test
    public void backgroundVideoFramesOnlyWhileIdSet() throws Exception {
        // The frame goes to Lua as view ID, byte count, size and row width in pixels (2816 / 4 =
        // 704). Stopping clears the view ID, and playBackgroundMusic on the same player clears it
        // too, so no later frame is sent.
        playBackgroundVideo(song, 0, 50, "view9");
        ZegoMediaPlayer bgm = player("_zegoEffectBgPlayer");
        frame(bgm);
        assertEquals("view9 5632 640x2 704", last("onTextureData2"));
        stopBackgroundMusic();
        frame(bgm);
        playBackgroundVideo(song, 0, 50, "view9");
        playBackgroundMusic(song, 0, 50);
        frame(bgm);
        assertEquals(1, count("onTextureData2"));
    }

    @Test
    public void videoPlayerAndRemoteFrames() throws Exception {
        // The video player plays at local volume 60 without publishing it (publishVolume 0). After
        // stop its frames are no longer passed on.
        playVideoByMediaPlayer(song, "v1");
        ZegoMediaPlayer video = player("videoPlayer");
        assertEquals(PLAYING, video.getCurrentState());
        frame(video);
        assertEquals("v1 5632 640x2 704", last("onTextureData2"));
        setVideoPlayerVolume(60);
        assertEquals(60, field(video, "volume"));
        assertEquals(0, field(video, "publishVolume"));
        setVideoPlayerLoop(true);
        assertEquals(true, field(video, "repeat"));
        stopVideoMediaPlayer();
        assertEquals(NO_PLAY, video.getCurrentState());
        frame(video);
        assertEquals(1, count("onTextureData2"));

        ByteBuffer[] data = {ByteBuffer.allocate(5632)};
        // Remote frames are tagged with the sender's stream ID. Once the activity is paused, they
        // are dropped.
        videoCustomRenderHander.onRemoteVideoFrameRawData(data, new int[] {5632}, rgba(), "2002");
        assertEquals("2002 5632 640x2 704", last("onTextureData"));
        app.pause();
        videoCustomRenderHander.onRemoteVideoFrameRawData(data, new int[] {5632}, rgba(), "2003");
        assertEquals(1, count("onTextureData"));
    }

    @Test
    public void ownCameraFramesAndPreview() throws Exception {
        // An RGBA frame of 6x4 x 4 bytes is 96 bytes with a 24-byte stride, and rotation 90 is
        // passed through. Lua receives the uid, bytes, size and a row width of 6 pixels. An NV21
        // frame of 6x4 x 1.5 is 36 bytes with a luma stride of 6.
        join("1001");
        setSendVideoBuffer(true);
        onSelfCameraDataRGBA(ByteBuffer.allocate(96), 96, 6, 4, 90);
        assertEquals("96 RGBA32 6x4 24 90", last("sendCapture"));
        assertEquals("1001 96 6x4 6", last("onTextureData"));
        try {
            onSelfCameraData(ByteBuffer.allocate(36), 36, 6, 4, 0);
        } catch (UnsupportedOperationException e) {
            // The JVM's direct buffers have no array(), Android's have; the frame was sent first.
        }
        assertEquals("36 NV21 6x4 6 0", last("sendCapture"));
        // After leaving, camera frames are neither sent nor shown, so both counts stay at 2.
        leaveChannel();
        onSelfCameraDataRGBA(ByteBuffer.allocate(96), 96, 6, 4, 90);
        assertEquals(2, count("sendCapture"));
        assertEquals(2, count("onTextureData"));

        startPreview(); // pass-throughs: they must run with the engine made
        stopPreview();
    }
}
