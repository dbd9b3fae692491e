/*
 * Robolectric shadows that record engine calls as "name:args" strings in a static list, and keep
 * the last object given under each name in a map. Tests use these to check what ZegoVoice passed
 * to the engine. rec builds every entry; last and count search the list by name. The nested
 * Renderer shadow replaces ZegoVoice's native frame callbacks, so the frames delivered to the game
 * are recorded the same way.
 */
package com.syroTix;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.*;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what ZegoVoice hands the engine where the stand-in keeps nothing of it (it does no media
 * work). Recorded publish/play calls send no state events: ZegoVoice passes none of those to Lua.
 * Login, logout, CDN add, media players and copyrighted music run the stand-in's own code.
 */
@Implements(ZegoExpressEngine.class)
public class EngineSpy {
    /**
     * Shared by all shadow instances and never cleared in this class, so entries from earlier
     * calls stay until a test clears them.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * Keyed by call name, so only the latest object per name survives; a call recorded with null
     * overwrites an earlier object.
     */
    static final Map<String, Object> objs = new HashMap<>();

    static void rec(String name, Object obj, Object... args) {
        StringBuilder s = new StringBuilder();
        // Arguments are joined by single spaces with none leading, and nulls print as null, e.g.
        // rec("renewToken", null, "t", "r") adds renewToken:t r.
        for (Object a : args) s.append(s.length() == 0 ? "" : " ").append(a);
        calls.add(name + ":" + s);
        // Keeps the argument object itself for tests that need fields the string leaves out.
        objs.put(name, obj);
    }

    /** The arguments of the last call of this name, or null. */
    static String last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            // Searches from the end so the latest call wins. Matching the name plus a colon keeps
            // a name from matching a longer name that starts with it. An argument-less call
            // returns "".
            if (calls.get(i).startsWith(name + ":")) return calls.get(i).substring(name.length() + 1);
        }
        return null;
    }

    static int count(String name) {
        int n = 0;
        // Uses the same name-plus-colon match as last.
        for (String c : calls) if (c.startsWith(name + ":")) n++;
        return n;
    }

    /**
     * A static engine method; records the config with its advancedConfig field.
     */
    @Implementation protected static void setEngineConfig(ZegoEngineConfig c) { rec("setEngineConfig", c, c.advancedConfig); }
    @Implementation protected void renewToken(String token, String roomID) { rec("renewToken", null, token, roomID); }
    @Implementation protected void stopAudioSpectrumMonitor() { rec("stopAudioSpectrumMonitor", null); }
    @Implementation protected void startPublishingStream(String id, ZegoPublishChannel ch) { rec("publish", null, id, ch); }
    @Implementation protected void stopPublishingStream(ZegoPublishChannel ch) { rec("stopPublish", null, ch); }
    /**
     * Both play overloads record under play; the three-argument one adds the CDN url, null when
     * cdnConfig is unset, and keeps the player config in objs.
     */
    @Implementation protected void startPlayingStream(String id, ZegoCanvas c) { rec("play", null, id); }
    @Implementation protected void startPlayingStream(String id, ZegoCanvas c, ZegoPlayerConfig p) { rec("play", p, id, p.cdnConfig == null ? null : p.cdnConfig.url); }
    @Implementation protected void stopPlayingStream(String id) { rec("stopPlay", null, id); }
    @Implementation protected void removePublishCdnUrl(String id, String url, IZegoPublisherUpdateCdnUrlCallback cb) { rec("removeCdn", null, id, url); }
    /**
     * The SEI bytes are shown as a string in the platform's default charset.
     */
    @Implementation protected void sendSEI(byte[] data, ZegoPublishChannel ch) { rec("sendSEI", null, new String(data), ch); }
    @Implementation protected void mutePlayStreamAudio(String id, boolean m) { rec("mutePlayStreamAudio", null, id, m); }
    @Implementation protected void startMixerTask(ZegoMixerTask t, IZegoMixerStartCallback cb) { rec("startMixerTask", t); }
    @Implementation protected void sendCustomVideoCaptureRawData(ByteBuffer d, int len, ZegoVideoFrameParam p, long t) {
        // Records length, pixel format, size as WxH, first-plane stride and rotation; the frame
        // param goes to objs, the buffer does not.
        rec("sendCapture", p, len, p.format, p.width + "x" + p.height, p.strides[0], p.rotation);
    }
    @Implementation protected void startAudioDataObserver(int mask, ZegoAudioFrameParam p) { rec("startAudioDataObserver", p, mask); }
    @Implementation protected void stopAudioDataObserver() { rec("stopAudioDataObserver", null); }
    @Implementation protected void setAudioDataHandler(IZegoAudioDataHandler h) { rec("setAudioDataHandler", h); }
    @Implementation protected void startRecordingCapturedData(ZegoDataRecordConfig c, ZegoPublishChannel ch) { rec("startRecording", c, c.filePath, ch); }
    @Implementation protected void stopRecordingCapturedData(ZegoPublishChannel ch) { rec("stopRecording", null, ch); }
    @Implementation protected void setReverbAdvancedParam(ZegoReverbAdvancedParam p) { rec("setReverbAdvancedParam", p); }
    @Implementation protected void setVoiceChangerParam(ZegoVoiceChangerParam p) { rec("setVoiceChangerParam", p, p.pitch); }
    /**
     * Records bitrate, channel count, codec and publish channel, in that order.
     */
    @Implementation protected void setAudioConfig(ZegoAudioConfig c, ZegoPublishChannel ch) { rec("setAudioConfig", c, c.bitrate, c.channel, c.codecID, ch); }

    /** The game's native renderer (ZegoVoice's native onTextureData/onTextureData2) gets the frames. */
    @Implements(ZegoVoice.class)
    public static class Renderer {
        /**
         * Both frame callbacks record stream id, length, size as WxH and pixel format, dropping
         * rotation and flip; the buffer is kept in objs under the callback's name.
         */
        @Implementation
        protected static void onTextureData(String id, ByteBuffer d, int len, int w, int h, int rot, int flip, int px) {
            rec("onTextureData", d, id, len, w + "x" + h, px);
        }

        @Implementation
        protected static void onTextureData2(String id, ByteBuffer d, int len, int w, int h, int rot, int flip, int px) {
            rec("onTextureData2", d, id, len, w + "x" + h, px);
        }
    }
}
