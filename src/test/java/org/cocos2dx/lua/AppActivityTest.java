/*
 * Starts AppActivity under Robolectric and checks two things: the wiring it sets up at start, and
 * how the photo-pick and camera flows pass their results back. Each test gets a freshly set-up
 * activity. The tests drive results by hand through ShadowActivity.receiveResult. Messages bound
 * for Lua are read back from the Cocos2dxLuaJavaBridge log tag, and assertCropStarted checks the
 * crop request that both photo flows end in.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.sdk.wechat.WeChatAuth;
import com.syroTix.ZegoVoice;
import com.utils.SystemUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;
    private ShadowActivity shadow;

    /**
     * Robolectric gives each test new app folders, which statics made in an earlier test still
     * point to: SystemUtils' photo helper and FileProvider's roots (private, no public reset).
     */
    @Before
    public void setUp() throws Exception {
        // GameBridge.fileLog writes to the temp dir, on the (test) external storage once mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The field is static, so null is passed as the target object both to read it and to clear
        // it. Clearing it keeps a helper bound to an earlier test's folders from being reused.
        Field helper = SystemUtils.class.getDeclaredField("mBgaHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // FileProvider caches its parsed path roots in a static map keyed by authority. Emptying
        // the map makes the next URI lookup parse the roots again against this test's app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // all start-up wiring has run before any test body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Returns the newest message logged under the bridge tag. It throws IndexOutOfBoundsException
     * if nothing was logged, because get(-1) is out of range.
     */
    private String lastToLua() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startSetsTheClassesGoing() {
        // Start-up must hand the very same activity instance to both SystemUtils and
        // Cocos2dxHelper.
        assertSame(activity, SystemUtils.getAppActivity());
        assertSame(activity, Cocos2dxHelper.getActivity());
        assertEquals("com.cd.tyms.quanquanhuanchang", SystemUtils.getPackageName());
        // The reply is recognised by the "7: " prefix of the handler registered just before.
        // lastToLua is also used as the assertion message, so a failure shows the actual text.
        WeChatAuth.registerHandler(7);
        WeChatAuth.login("snsapi_userinfo", "s");
        assertTrue(lastToLua(), lastToLua().startsWith("7: ") && lastToLua().contains("\"ret\":999"));
        ZegoVoice.registerHandler(8);
        // The join answers through events posted to the main looper, so idle() must run them
        // first; otherwise the join's event would not have been logged yet.
        ZegoVoice.joinChannel("", "token", "room1", "player", "1001", false, "", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastToLua(), lastToLua().startsWith("8: {\"eventName\":\"onJoinChannelSuccess\""));
        ZegoVoice.leaveChannel();
    }

    /** Checks the crop started after a 991/992 result and returns its intent. */
    private Intent assertCropStarted(Uri picture) {
        // Takes the next queued start-for-result. The expected 300 x 200 output matches the size
        // that both photo tests pass to SystemUtils.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(SystemUtils.REQUEST_CODE_CROP, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        assertEquals(200, crop.intent.getIntExtra("outputY", 0));
        return crop.intent;
    }

    @Test
    public void choosePhotoThenCropGivesLuaThePath() {
        SystemUtils.choosePhoto(300, 200);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SystemUtils.REQUEST_CODE_CHOOSE_PHOTO, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A cancelled pick starts nothing.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // A gallery-style content URI; the crop must be started on exactly this URI.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = assertCropStarted(picked);

        // A crop that finishes OK with no data must make the activity report the crop file's path
        // to Lua under LUA_PHOTO_CALLBACK, and that file must exist on disk.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        String path = SystemUtils.getBGAPhotoHelper().getCropFilePath();
        assertTrue(new File(path).exists());
        assertEquals(AppActivity.LUA_PHOTO_CALLBACK + ": " + path, lastToLua());
    }

    @Test
    public void takePhotoAsksForTheCameraThenCrops() {
        SystemUtils.takePhotoByCamera(300, 200);
        // Without the camera permission, the call only requests it.
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is the only activity started: no camera.
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        // Granting the permission on the application lets the second call go straight to the
        // capture intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SystemUtils.takePhotoByCamera(300, 200);
        ShadowActivity.IntentForResult take = shadow.getNextStartedActivityForResult();
        assertEquals(SystemUtils.REQUEST_CODE_TAKE_PHOTO, take.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The camera writes its picture to this EXTRA_OUTPUT URI, so the crop must start on the
        // same URI once the capture returns OK with no data.
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadow.receiveResult(take.intent, Activity.RESULT_OK, null);
        assertCropStarted(output);
    }
}
