/*
 * Robolectric tests that drive PortraitWebViewActivity the way Lua does. The static showWeb or
 * showWebRegisterJs call starts the screen from the running AppActivity, and open() builds the
 * screen from that started intent and pulls out its WebView. Each test then calls the WebView's
 * shadowed clients directly (page finished, file chooser, permission request) and feeds back
 * activity results or permission answers. Every file-chooser answer is appended to the shared got
 * list, with null meaning the page heard that no file comes. setUp clears FileProvider's root
 * cache and starts AppActivity, and tearDown resets the cached channel that vivoSwapsThePrivateUrl
 * changes.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cd.tyms.quanquanhuanchang.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PortraitWebViewActivityTest {
    /**
     * Robolectric's WebView shadow only records this as the last loaded URL, so the loopback
     * address is never fetched.
     */
    private static final String URL = "http://127.0.0.1/page.html";
    /**
     * The activity that showWeb starts from; open() reads the started intent off its shadow, so it
     * must exist before any open() call.
     */
    private AppActivity app;
    /**
     * Replaced on every open(), so after a second open() the assertions refer to the new screen
     * only.
     */
    private PortraitWebViewActivity web;
    private WebView webView;
    /**
     * Each value handed to a file-chooser callback, in order. JUnit makes a fresh test instance
     * per test, but the list survives several open() calls within one test, so indexes count
     * across screens.
     */
    private final List<Uri[]> got = new ArrayList<>();

    /**
     * FileProvider keeps each authority's roots in a private static map (no public reset), and
     * Robolectric gives each test new folders: clear it so the roots are read again.
     */
    @Before
    public void setUp() throws Exception {
        // If the field named sCache is ever renamed, getDeclaredField throws and every test fails
        // here in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Built after the cache is cleared, so any FileProvider roots read while it starts come
        // from this test's folders.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the cached channel makes the next test read the channel again instead of
        // keeping the "12" set in vivoSwapsThePrivateUrl.
        SystemUtilsTest.setPrivate("_appChannel", "");
    }

    /** Lua's showWeb / showWebRegisterJs, then the screen it starts. */
    private Intent open(boolean bridge, String url) {
        // Only the showWebRegisterJs path is expected to register the "JSBridge" interface;
        // showWebLoadsTitlesAndLeaves asserts that showWeb leaves it unset.
        if (bridge) {
            PortraitWebViewActivity.showWebRegisterJs(url);
        } else {
            PortraitWebViewActivity.showWeb(url);
        }
        // getNextStartedActivity consumes the queued intent, so each open() needs its own showWeb
        // call before it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the URL has been loaded by the time the tests
        // look at the WebView.
        web = Robolectric.buildActivity(PortraitWebViewActivity.class, intent).setup().get();
        // The R.id.webView1 view is a container whose first child is taken to be the WebView.
        webView = (WebView) ((ViewGroup) web.findViewById(R.id.webView1)).getChildAt(0);
        return intent;
    }

    private void grant(String... permissions) {
        // Granting on the application's shadow is what the activity's permission checks see; it
        // must happen before chooseFile for the picker to start without asking first.
        shadowOf(web.getApplication()).grantPermissions(permissions);
    }

    private void chooseFile(final String... acceptTypes) {
        // Calls the chrome client directly with got::add as the callback. The params give only a
        // mode and accept types, and createIntent returns null, so every intent the tests inspect
        // comes from the activity rather than from these params.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, got::add,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return acceptTypes; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
    }

    private ShadowActivity.IntentForResult nextStarted() {
        // Pops the next intent started for a result; successive calls walk the queue in order.
        return shadowOf(web).getNextStartedActivityForResult();
    }

    @Test
    public void showWebLoadsTitlesAndLeaves() {
        open(false, URL);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface("JSBridge"));
        TextView title = web.findViewById(R.id.textTitle);
        // The title view stays empty until the page reports it has finished loading.
        assertEquals("", title.getText().toString());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        // onPageFinished copies the WebView's title into the title view.
        assertEquals(webView.getTitle(), title.getText().toString());

        // Back goes back in the page while it can, then leaves.
        shadowOf(webView).setCanGoBack(true);
        // While the page can go back, the key is consumed: goBack runs once and the screen stays
        // open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        // Both down and up are sent because Android's default back handling acts on the up event.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // The previous screen is finishing, so a new one is opened to test the exit button on its
        // own.
        open(false, URL);
        web.findViewById(R.id.btnExit).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeClosesTheScreen() {
        open(true, URL);
        // The object registered as "JSBridge" is the activity itself, so closeWeb is called
        // straight on it.
        PortraitWebViewActivity bridge = (PortraitWebViewActivity) shadowOf(webView).getJavascriptInterface("JSBridge");
        bridge.closeWeb();
        assertTrue(web.isFinishing());
    }

    @Test
    public void vivoSwapsThePrivateUrl() throws Exception {
        String url = "https://h5.example/zhiyin_share_html/2_zhiyin_private.html";
        SystemUtilsTest.setPrivate("_appChannel", "2");
        // With channel "2" the URL reaches the started intent's "url" extra unchanged.
        assertEquals(url, open(false, url).getStringExtra("url"));
        SystemUtilsTest.setPrivate("_appChannel", "12");
        // With channel "12" showWeb swaps in a different URL before starting the screen, so the
        // swap is visible on the intent itself.
        assertEquals("https://webshow.example/share_html/2_private_vivo.html",
                open(false, url).getStringExtra("url"));
    }

    @Test
    public void uploadPicksAndHandsThePickedUri() {
        open(false, URL);
        // Storage is granted first, so chooseFile goes straight to ACTION_PICK with no permission
        // request in between.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseFile("image/*");
        ShadowActivity.IntentForResult pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A single accept type becomes the intent's type as given.
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/3");
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked content URI comes back as a one-element array.
        assertArrayEquals(new Uri[]{picked}, got.get(0));

        chooseFile("image/*");
        // A cancelled pick with no data gives the page null, the second entry in got.
        shadowOf(web).receiveResult(nextStarted().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertNull(got.get(1));

        // Several types reach the picker as a list, under any type.
        chooseFile("image/*", "video/*");
        Intent several = nextStarted().intent;
        assertEquals("*/*", several.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, several.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void uploadAsksForStorageThenPicks() {
        open(false, URL);
        chooseFile("image/*");
        // Without the storage grant, chooseFile asks for READ_EXTERNAL_STORAGE instead of starting
        // the picker.
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The last start is the permission request, no pick.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().intent.getAction());
        // The shadow grant and the GRANTED result both have to be present; the result callback
        // then starts the deferred pick.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The pick is started only after the permission result arrives.
        assertEquals(Intent.ACTION_PICK, nextStarted().intent.getAction());

        // Refused on a new screen: the page hears that no file comes.
        open(false, URL);
        shadowOf(web.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseFile("image/*");
        asked = shadowOf(web).getLastRequestedPermission();
        // A DENIED answer makes the activity answer the page with null at once, giving exactly one
        // entry.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, got.size());
        assertNull(got.get(0));
    }

    @Test
    public void uploadWithBridgeCapturesVideo() {
        open(true, URL);
        // Both storage permissions are granted so the capture path runs without any permission
        // request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFile("video/*");
        ShadowActivity.IntentForResult chooser = nextStarted();
        // A video type on the bridge screen starts a chooser that wraps a VIDEO_CAPTURE intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent carries an output URI for the camera to write to.
        assertNotNull(output);
        // The result carries no data, yet the page receives the capture's output URI, because the
        // file is expected at EXTRA_OUTPUT rather than in the result.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, got.get(0));
    }

    @Test
    public void uploadWithCompressHandsTheCompressedVideo() throws Exception {
        // The test expects the compressed video at this fixed path.
        File out = new File("/storage/emulated/0/Movies/outVideo.mp4");
        // Stays null when the parent folder already exists, so cleanup then deletes no folder.
        File made = null; // the topmost folder this test makes
        // Walks up from the parent until it reaches a folder that exists; for example, if /storage
        // exists but /storage/emulated does not, made ends as /storage/emulated.
        for (File f = out.getParentFile(); !f.exists(); f = f.getParentFile()) {
            made = f;
        }
        out.getParentFile().mkdirs();
        try {
            // The bridge screen opened with the "cameraVideoCompress" query makes the chooser wrap
            // a pick from the gallery instead of a capture.
            open(true, URL + "?cameraVideoCompress");
            grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            chooseFile("video/*");
            ShadowActivity.IntentForResult chooser = nextStarted();
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The media store before scoped storage, which takes a row by its _data path;
            // Robolectric's own refuses _data as scoped storage does.
            ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
                public boolean onCreate() { return true; }
                public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
                public String getType(Uri u) { return null; }
                public Uri insert(Uri u, ContentValues v) {
                    // Only an insert whose _data is exactly the output path gets row id 1; any
                    // other insert gets null, so the expected URI shows the activity registered
                    // that very file.
                    return out.getPath().equals(v.getAsString("_data")) ? ContentUris.withAppendedId(u, 1) : null;
                }
                public int delete(Uri u, String s, String[] a) { return 0; }
                public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            });
            File video = new File(web.getCacheDir(), "in.mp4");
            // Three known bytes, so the output file can be compared byte for byte.
            Files.write(video.toPath(), new byte[]{1, 2, 3});
            shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            // Nothing is handed back right after the result; the answer arrives only once the main
            // looper's queued tasks run.
            assertTrue(got.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // The test expects the output file to hold exactly the three input bytes.
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
            // Row id 1 is the one the stub insert returned for the output path.
            assertEquals("content://media/external/video/media/1", got.get(0)[0].toString());

            // A video that can't be compressed: the page hears that no file comes.
            chooseFile("video/*");
            chooser = nextStarted();
            // gone.mp4 is never created, so reading the input fails.
            shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(web.getCacheDir(), "gone.mp4"))));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, got.size());
            // The failed compression answers the page with null as the second entry.
            assertNull(got.get(1));
        } finally {
            // Deletes the output, then each folder this test made, walking up. The loop stops once
            // made itself is deleted, when a delete fails (for example, a folder that is not
            // empty), or at once when made is null.
            out.delete();
            File f = out.getParentFile();
            while (made != null && f.delete() && !f.equals(made)) {
                f = f.getParentFile();
            }
        }
    }

    @Test
    public void pageCameraAsksForPermission() {
        open(false, URL);
        final List<String> answers = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(URL); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("grant"); }
            public void deny() { answers.add("deny"); }
        };
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // A page request for video capture makes the activity ask Android for CAMERA before
        // answering the page.
        chrome.onPermissionRequest(request);
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The page's request is left unanswered while the system permission is pending.
        assertTrue(answers.isEmpty());
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // On GRANTED the WebView is reloaded once instead of the old request being granted, so the
        // page is expected to ask again.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        grant(Manifest.permission.CAMERA);
        chrome.onPermissionRequest(request);
        // With CAMERA already granted, the new request is granted straight away; only one answer
        // is recorded, so the first request was never answered.
        assertEquals("[grant]", answers.toString());
    }
}
