package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sdk.wechat.WeChatAuth;
import com.syroTix.ZegoVoice;
import com.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: AppActivity launched under Robolectric, the Android host here, and a short
 * part of the Lua game played against it. The README's start command runs it; the test suite
 * does not (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // GameBridge.fileLog writes to the temp dir, on the (test) external storage once mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(AppActivity.class).setup();

        // The Lua game's part: register the handlers, then call a few entry points.
        WeChatAuth.registerHandler(1);
        ZegoVoice.registerHandler(2);
        System.out.println("getChannelID: " + SystemUtils.getChannelID());
        WeChatAuth.login("snsapi_userinfo", "start");
        ZegoVoice.selectVoiceEngine(0);
        ZegoVoice.joinChannel("", "token", "room1", "player", "1001", false, "", 1);
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            System.out.println("to Lua, handler " + item.msg);
        }
    }
}
