/*
 * Robolectric tests of SystemUtils' static actions: permission checks and requests, settings, home
 * and store intents, APK install, error and BI reports, and HTTP helpers. Each test gets a fresh
 * application and an AppActivity built in the field initializer. Starts and permission requests
 * are read back from the shadow of that activity or of the application, depending on which context
 * the call uses. Report tests reset SystemUtils' static fields first, because those outlive a
 * single test.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** J9 permissions, J11 install and leave, J12 reports, as Lua calls them after the start. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsActionsTest {
    /**
     * Read from the application shadow: installApk, goToMarket and goToOtherAppByScheme record
     * their starts here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance; permission requests and settings or home starts are recorded on
     * this activity's shadow.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void permissionChecksAndRequests() {
        String camera = Manifest.permission.CAMERA;
        String[] both = {camera, Manifest.permission.RECORD_AUDIO};
        // The single-name overload returns the PackageManager constant, while the array overload
        // below returns a boolean.
        assertEquals(PackageManager.PERMISSION_DENIED, SystemUtils.checkHasPermission(camera));
        assertFalse(SystemUtils.checkHasPermissionBool(camera));
        // The array overload is true only when every listed permission is granted, so camera alone
        // still gives false at 342.
        assertFalse(SystemUtils.checkHasPermission(both));
        assertFalse(SystemUtils.hasWriteExternalPermission());
        assertFalse(SystemUtils.checkHasLocationPermission());

        shadowOf(app).grantPermissions(camera, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PackageManager.PERMISSION_GRANTED, SystemUtils.checkHasPermission(camera));
        assertTrue(SystemUtils.checkHasPermissionBool(camera));
        assertFalse(SystemUtils.checkHasPermission(both));
        assertTrue(SystemUtils.hasWriteExternalPermission());
        // ACCESS_FINE_LOCATION alone is enough for the location check to pass.
        assertTrue(SystemUtils.checkHasLocationPermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(SystemUtils.checkHasPermission(both));

        assertTrue(SystemUtils.requestApplyPermission(camera));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {camera}, request.requestedPermissions);
        // The names are split on ';', so "a;b" asks for "a" and "b"; they need not be real
        // permissions.
        assertTrue(SystemUtils.requestApplyPermissionMulti("a;b"));
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {"a", "b"}, request.requestedPermissions);
        // Multi requests use request code 1.
        assertEquals(1, request.requestCode);
    }

    @Test
    public void settingsScreensAndHome() {
        SystemUtils.startPhoneSetting(Settings.ACTION_WIFI_SETTINGS);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        SystemUtils.gotoAppDetailSetting();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        // The details screen is aimed at this app through a "package:" URI built from its package
        // name.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), detail.getData());
        SystemUtils.goBackHome();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void installApkChecksFileAndVersion() throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        // The file does not exist yet, so installApk gives -1.
        assertEquals(-1, SystemUtils.installApk(apk.getPath(), 1));
        // aapt's build of the app's own manifest (versionCode 1), which Robolectric can parse.
        Files.copy(new File("target/app-resources.apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The file's versionCode is 1; checked against 2 it gives -1 and starts nothing.
        assertEquals(-1, SystemUtils.installApk(apk.getPath(), 2));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Checked against 1 it gives 0 and starts the installer.
        assertEquals(0, SystemUtils.installApk(apk.getPath(), 1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The APK is handed over as a content URI from the app's FileProvider authority, with a
        // read grant, rather than as a file URI.
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.cd.tyms.quanquanhuanchang.versionProvider", intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private void resolves(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.store";
        info.activityInfo.name = "com.store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void marketsAndSchemes() {
        SystemUtils.goToMarket();
        assertNull(shadowOf(app).getNextStartedActivity());

        resolves("market://details?id=" + app.getPackageName());
        SystemUtils.goToMarket();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // goToOtherAppMarket builds this web store URL from the package name given.
        String web = "https://android.myapp.com/myapp/detail.htm?apkName=com.other";
        resolves(web);
        SystemUtils.goToOtherAppMarket("com.other");
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());

        // The scheme link is started without any registered resolver.
        SystemUtils.goToOtherAppByScheme("otherapp://open?room=1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("otherapp://open?room=1", intent.getDataString());
    }

    /**
     * Each report leaves one log entry under the "GameAgent" tag, so the entry count stands for
     * the number of reports made.
     */
    private static int gameAgentReports() {
        return ShadowLog.getLogsForTag("GameAgent").size();
    }

    @Test
    public void reportErrorCountsToTenAndSuccessResets() throws Exception {
        // The static counter is reset first because it carries over from earlier tests.
        SystemUtils.curErrorReportCount = 0;
        SystemUtils.successEnterCocosReport();
        assertEquals(0, SystemUtils.curErrorReportCount);

        // Eleven string reports, then one exception and one null: thirteen calls in all.
        for (int i = 0; i < 11; i++) {
            SystemUtils.reportError("reason" + i, "trace");
        }
        SystemUtils.reportError(new IllegalStateException("boom"));
        SystemUtils.reportError(null);
        // The counter stops at 10, and the thirteen calls leave 12 GameAgent entries.
        assertEquals(10, SystemUtils.curErrorReportCount);
        assertEquals(12, gameAgentReports());

        SystemUtils.successEnterCocosReport();
        // The success report is logged off the calling thread, so the loop polls up to 200 times
        // at 50 ms (10 s) for the 13th entry.
        for (int i = 0; i < 200 && gameAgentReports() < 13; i++) {
            Thread.sleep(50);
        }
        // After the success report the counter reads 1 and the log mentions the 10 earlier errors.
        assertEquals(1, SystemUtils.curErrorReportCount);
        assertTrue(ShadowLog.getLogsForTag("GameAgent").get(12).msg.contains("just notice succeed after 10"));
    }

    @Test
    public void reportBiLogFillsTheRecord() throws Exception {
        // Clearing the cached channel and the cached random flag makes this call rebuild both; the
        // channel then comes from the manifest's "2".
        SystemUtilsTest.setPrivate("_appChannel", "");
        SystemUtils.srandUniqueStrFlag = null;
        JSONObject quiet = new JSONObject().put("type", "t");
        // With false the record gets channel, version, OS and randFlag, but no deviceId.
        SystemUtils.reportBiLog(quiet, false);
        assertFalse(quiet.has("deviceId"));
        assertEquals("2", quiet.getString("appChannel"));
        assertEquals("1.0.0", quiet.getString("appVersion"));
        assertEquals("android", quiet.getString("phoneOs"));
        // randFlag begins with channel and app version joined by '-'.
        assertTrue(quiet.getString("randFlag").startsWith("2-1.0.0-"));

        JSONObject full = new JSONObject().put("type", "t");
        SystemUtils.reportBiLog(full);
        assertEquals(SystemUtils.getDeviceID(), full.getString("deviceId"));
        // The random flag is cached after the first call, so both records share it.
        assertEquals(quiet.getString("randFlag"), full.getString("randFlag"));

        // These calls only have to run without throwing: a null record, a record built from
        // strings, and an empty second string.
        SystemUtils.reportBiLog(null, true);
        SystemUtils.reportBiLog("type", "sub", "extra");
        SystemUtils.reportBiLog("type", "");
    }

    @Test
    public void httpGetAndPostOnLoopback() throws Exception {
        AtomicReference<String> posted = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the handler stores any POST body and answers
        // "hello" to every request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                posted.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
        try {
            assertEquals("hello", SystemUtils.httpGet(url));
            HashMap<String, String> form = new HashMap<>();
            form.put("a", "1");
            form.put("b", "x y");
            SystemUtils.httpPost(url, form);
            // The form comes from a HashMap, so its field order is not fixed; the body is split
            // and checked as a set. The space is expected as %20, not '+'.
            assertTrue(posted.get(), Arrays.asList(posted.get().split("&")).containsAll(Arrays.asList("a=1", "b=x%20y")));
        } finally {
            server.stop(0);
        }
        // Once the server is stopped, httpGet gives "" instead of throwing.
        assertEquals("", SystemUtils.httpGet(url));
    }
}
