/*
 * Robolectric tests of SystemUtils' channel, device identity and app facts, read after AppActivity
 * starts. The channel comes from the manifest's APP_CHANNEL metadata and is cached in the private
 * static _appChannel. setChannel therefore edits the metadata and clears that cache, so the next
 * getChannelID reads it again. HuaweiStore and VivoStore are content providers registered under
 * their store authorities before the activity starts; they supply the sub-channel or referrer that
 * replaces the manifest channel. setPrivate is public and static because other test classes reset
 * the same caches with it.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/** J6 channel, J7 device identity, J8 app and device facts, as Lua calls them after the start. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** APP_CHANNEL set to channel (null keeps the manifest's 2) before AppActivity starts. */
    private AppActivity start(String channel) throws Exception {
        // With null the manifest's "2" is left as it is.
        if (channel != null) {
            setChannel(channel);
        }
        // The activity is built only after the metadata has changed, so anything read while it
        // starts sees the new channel.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Also clears the private _appChannel cache, which no public call resets and which outlives a test. */
    private void setChannel(String channel) throws Exception {
        // Changes the package info that the PackageManager shadow hands out, so metadata lookups
        // see the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("APP_CHANNEL", channel);
        setPrivate("_appChannel", "");
    }

    /** Sets a private static cache of SystemUtils (no public call resets them); other tests use it too. */
    public static void setPrivate(String name, Object value) throws Exception {
        // Works only on static fields (the target is null); a renamed field throws
        // NoSuchFieldException.
        Field f = SystemUtils.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The Huawei app store: its row's column 4 is the track JSON holding the sub-channel. */
    public static class HuaweiStore extends ContentProvider {
        /**
         * Holds channel "401", which the channel tests expect as the sub-channel.
         */
        static final String TRACK = "{\"channel\":\"401\",\"trackId\":\"t1\"}";

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            // The column names carry no meaning; the row echoes the first selection argument in
            // column 0 and puts TRACK in column 4.
            MatrixCursor c = new MatrixCursor(new String[] {"c0", "c1", "c2", "c3", "c4"});
            c.addRow(new Object[] {args[0], "1", "2", "3", TRACK});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The vivo app store: "read_channel" answers the URL-encoded install referrer. */
    public static class VivoStore extends HuaweiStore {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            if ("read_channel".equals(method)) {
                // The answer's value is the URL-encoded referrer JSON whose channel_id is 88.
                b.putString("channelValue", "{\"code\":0,\"value\":\"" + referrer("a=1&channel_id=88") + "\"}");
            }
            return b;
        }
    }

    static String referrer(String installReferrer) {
        try {
            // Wraps the text as the install_referrer field of a JSON object, then URL-encodes it;
            // UTF-8 is always supported, so the catch cannot be reached.
            return URLEncoder.encode("{\"install_referrer\":\"" + installReferrer + "\"}", "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void channelFromManifestAndBigChannelRules() throws Exception {
        start(null);
        // Cleared again after start so getChannelID reads the manifest here and not a value cached
        // during start.
        setPrivate("_appChannel", "");
        assertEquals("2", SystemUtils.getChannelID());
        assertFalse(SystemUtils.isToutiaoChannel());
        assertFalse(SystemUtils.isHuaweiChannel());
        assertFalse(SystemUtils.isVivoChannel());
        assertFalse(SystemUtils.isNeedReportHuaweiAnalyze());

        // Expected pairs: "10120000" gives "12", "1234567" gives "1", "712" gives "7", and "12"
        // gives "12".
        assertEquals("12", SystemUtils.getAppBigChannel("10120000"));
        assertEquals("1", SystemUtils.getAppBigChannel("1234567"));
        assertEquals("7", SystemUtils.getAppBigChannel("712"));
        assertEquals("12", SystemUtils.getAppBigChannel("12"));
        try {
            // The input is parsed as a number, so letters throw NumberFormatException.
            SystemUtils.getAppBigChannel("abc");
            fail();
        } catch (NumberFormatException expected) {
        }

        setChannel("101");
        // Channel "101" counts for isToutiaoChannel, and "12" for isVivoChannel.
        assertTrue(SystemUtils.isToutiaoChannel());
        setChannel("12");
        assertTrue(SystemUtils.isVivoChannel());
        // A channel that is no number becomes "0", which is no Toutiao channel.
        setChannel("abc");
        assertEquals("0", SystemUtils.getChannelID());
        assertFalse(SystemUtils.isToutiaoChannel());
    }

    @Test
    public void huaweiChannelTakesStoreSubChannel() throws Exception {
        // Registered before start so the store is in place before the channel is first read.
        Robolectric.setupContentProvider(HuaweiStore.class, "com.huawei.appmarket.commondata");
        start("4");
        // Manifest channel "4" is replaced by "401" from the store's track JSON.
        assertEquals("401", SystemUtils.getChannelID());
        assertTrue(SystemUtils.isHuaweiChannel());
        assertTrue(SystemUtils.isNeedReportHuaweiAnalyze());
        assertTrue(SystemUtils.getFirstGetSubHuaweiChannel());
        assertEquals(HuaweiStore.TRACK, SystemUtils.getHuaweiFenbaoTrackId());
        // The sub-channel is also saved in the "channel" preferences under "sub_channel".
        assertEquals("401", SystemUtils.getPreferenceString(app, "channel", "sub_channel"));
    }

    @Test
    public void vivoChannelTakesStoreReferrer() throws Exception {
        Robolectric.setupContentProvider(VivoStore.class, "com.bbk.appstore.provider.appstatus");
        start("10120000");
        // Manifest channel "10120000" is replaced by the channel_id 88 from the store's referrer.
        assertEquals("88", SystemUtils.getChannelID());
        assertTrue(SystemUtils.getFirstGetSubVivoChannel());
        // After the swap the channel is "88", so isVivoChannel is false.
        assertFalse(SystemUtils.isVivoChannel());

        // With channel_id given twice the later one wins, its value is cut at the next '=' ("2=3"
        // gives "2"), and a part with no '=' does no harm.
        assertEquals("2", SystemUtils.getVivoChannelStr(referrer("channel_id=1&x&channel_id=2=3")));
        assertEquals("", SystemUtils.getVivoChannelStr(referrer("a=1")));
        // A referrer with no channel_id, and text that is not JSON, both give "".
        assertEquals("", SystemUtils.getVivoChannelStr("not json"));
    }

    @Test
    public void deviceIdFallsBackToSavedGeneratedId() throws Exception {
        start(null);
        // AndroidID is a private cache no public call clears.
        setPrivate("AndroidID", "");
        SystemUtils.s_savedDeviceId = null;
        AppConfig.getAppConfig(app).set("self_deviceid", null);
        // Robolectric provides no IMEI, so both lookups give "".
        assertEquals("", SystemUtils.getIMEI());
        assertEquals("", SystemUtils.getIMEIV2());

        String id = SystemUtils.getDeviceID();
        // The generated id is "zyu" followed by 14 letters or digits, and it is stored in
        // AppConfig under "self_deviceid".
        assertTrue(id, id.matches("zyu[a-zA-Z0-9]{14}"));
        assertEquals(id, AppConfig.getAppConfig(app).get("self_deviceid"));
        // Clearing the in-memory id shows the id is read back from AppConfig instead of being
        // generated anew.
        SystemUtils.s_savedDeviceId = null; // a new launch
        assertEquals(id, SystemUtils.getDeviceID());

        assertEquals("", SystemUtils.getOAID());
        // Without an OAID service the OAID is empty and the AAID text carries that reason.
        assertTrue(SystemUtils.getAAID().contains("no OAID service"));
    }

    @Test
    public void androidIdAndSafeDeviceid() throws Exception {
        AppActivity activity = start(null);
        setPrivate("AndroidID", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // This ANDROID_ID value is rejected and gives "".
        assertEquals("", SystemUtils.getAndroidID());
        // The cached AndroidID is cleared before each new value, or the earlier answer would be
        // returned again.
        setPrivate("AndroidID", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", SystemUtils.getAndroidID());
        SystemUtils.s_savedDeviceId = null;
        // A valid ANDROID_ID is also used as the device id.
        assertEquals("a1b2c3d4e5f60718", SystemUtils.getDeviceID());

        SystemUtils.s_savedDeviceId = "short";
        // With a saved id of "short" the safe id starts with "ab".
        assertTrue(SystemUtils.getSafeDeviceid().startsWith("ab"));
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("tempUUID", "uuid-0123456789").commit();
        // A tempUUID in the Cocos2dx preferences takes priority and is returned as stored.
        assertEquals("uuid-0123456789", SystemUtils.getSafeDeviceid());
        // Resets both caches so later tests do not see these ids.
        setPrivate("AndroidID", "");
        SystemUtils.s_savedDeviceId = null;
    }

    @Test
    public void appAndDeviceFacts() throws Exception {
        AppActivity activity = start(null);
        assertEquals("1.0.0", SystemUtils.getAppVersion());
        // Version name and code come from the test manifest.
        assertEquals(1L, SystemUtils.getAppVersionCode(activity));
        assertNotNull(SystemUtils.getAppIcon(app.getPackageName()));
        // An adaptive icon is no BitmapDrawable: it is drawn into a bitmap of its size.
        shadowOf(app.getPackageManager()).addDrawableResolution(app.getPackageName(),
                app.getApplicationInfo().icon, new AdaptiveIconDrawable(null, new GradientDrawable()));
        assertNotNull(SystemUtils.getAppIcon(app.getPackageName()));
        assertEquals("2", SystemUtils.getApplicationMetaData("APP_CHANNEL"));
        // A missing metadata key gives "" rather than null.
        assertEquals("", SystemUtils.getApplicationMetaData("NO_SUCH_KEY"));
        assertFalse(SystemUtils.getABI().isEmpty());
        assertFalse(SystemUtils.isRoot());

        File missing = new File(app.getCacheDir(), "missing.apk");
        // A missing file gives 0, while a file that is not an APK gives -1 at 709.
        assertEquals(0, SystemUtils.getApkVersionCode(missing.getPath()));
        File junk = new File(app.getCacheDir(), "junk.apk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("no apk".getBytes());
        }
        assertEquals(-1, SystemUtils.getApkVersionCode(junk.getPath()));

        // Storage is marked as mounted so the helpers can create their folders on external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[] {SystemUtils.getTempDir(), SystemUtils.getChannelCacheDir()}) {
            // Each folder path ends with '/' and exists once the call returns.
            assertTrue(dir, dir.endsWith("/") && new File(dir).isDirectory());
        }

        // The date depends on the time zone, so only the shape is checked; 1234 ms ends in ".234".
        assertTrue(SystemUtils.convertTime(1234L).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.234"));
        assertTrue(SystemUtils.getRandomString(40).matches("[a-zA-Z0-9]{40}"));
        // A missing key gives "", and a stored value is returned once committed.
        assertEquals("", SystemUtils.getPreferenceString(app, "s", "k"));
        app.getSharedPreferences("s", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        assertEquals("v", SystemUtils.getPreferenceString(app, "s", "k"));
    }
}
