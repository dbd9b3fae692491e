/*
 * Robolectric tests for WeChatAuth's static entry points, run against the real WeChat SDK. Each
 * test starts AppActivity and registers Lua handler 7. It then either leaves WeChat absent or
 * installs a fake com.tencent.mm package plus a content provider that records queries. Outgoing
 * requests are read back from the next started activity or from the provider's query log. Replies
 * are fed through a freshly built WXEntryActivity. What reached Lua is read from log lines tagged
 * Cocos2dxLuaJavaBridge, each starting with the handler id.
 */
package com.sdk.wechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cd.tyms.quanquanhuanchang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ProjectConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * WeChatAuth's statics as Lua calls them once AppActivity has started, against the real WeChat SDK:
 * what it sends shows as the activity it starts in com.tencent.mm or the query it makes to WeChat's
 * provider; WeChat's answers come back through WXEntryActivity.onResp.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAuthTest {
    /**
     * Rebuilt for each test; its onCreate registers the app with WeChat through
     * WeChatAuth.registerApp.
     */
    private AppActivity app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Handler 7 is why every expected Lua line starts with "7: ".
        WeChatAuth.registerHandler(7);
        // The query list is static, so without this, queries from an earlier test would still be
        // listed.
        WeChatProvider.queries.clear();
    }

    /** Stands in for WeChat's content provider: records the SDK's queries, answers none. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * A synchronized list, since queries may be made away from the test thread.
         */
        static final List<String> queries = Collections.synchronizedList(new ArrayList<>());

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            // Each entry is the last path segment followed by the selection args, e.g.
            // launchWXMiniprogram[YOUR_WECHAT_APP_ID, gh_1, pages/a, 0, ], the form the
            // mini-program test compares.
            queries.add(u.getLastPathSegment() + Arrays.toString(args));
            // A null cursor answers nothing; the tests need only the recorded query.
            return null;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Puts com.tencent.mm in the package manager as the SDK's isWXAppInstalled wants it: signed
     * with the certificate the SDK compares against (read from the SDK), and with the API level
     * and pay entry class in its meta-data, where getWXAppSupportAPI and PayReq look.
     */
    private void installWeChat(int apiLevel) throws Exception {
        // The certificate string is read by reflection from the SDK's own constant, so the fake
        // package matches whatever the SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[] {new Signature((String) sig.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.tencent.mm";
        p.applicationInfo.metaData = new Bundle();
        // The level the SDK reads back, e.g. getApiVersion returns 0x25020500 after
        // installWeChat(0x25020500).
        p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", apiLevel);
        // Pay requests start this class inside com.tencent.mm, which the pay test checks as the
        // component's class name.
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        // Installing again under the same package name replaces the entry, which the business-view
        // test uses to lower the level.
        shadowOf(app.getPackageManager()).installPackage(p);
        // Registers the recorder under the authority the SDK queries for mini-program and
        // business-view launches.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** What the SDK started in WeChat, waiting (bounded) for work on other threads. */
    private static Intent sentToWeChat() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, before the test fails.
        for (int i = 0; i < 250; i++) {
            // Runs whatever was posted to the main looper before looking for a started activity.
            shadowOf(Looper.getMainLooper()).idle();
            // Returns the oldest unread start and removes it, so consecutive calls in one test see
            // consecutive sends.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // Every send has to target the WeChat package.
                assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing sent to WeChat");
    }

    private static List<String> toLua() {
        List<String> out = new ArrayList<>();
        // Returns every message logged under the bridge's tag so far in this test, in order, so
        // assertions compare the whole list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    /** WeChat's answer, as WXEntryActivity gets it. */
    private static void answer(BaseResp resp) {
        // A fresh entry activity for each answer; setup runs onCreate so the IWXAPI exists before
        // onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // onResp has to close the activity for each response class tested here.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void loginWithoutWeChatGivesRet999() {
        // With no com.tencent.mm installed, login answers Lua at once with ret 999 instead of
        // sending anything.
        WeChatAuth.login("snsapi_userinfo", "s1");
        assertEquals(Collections.singletonList("7: {\"type\":\"eEventLogin\",\"ret\":999,\"msg\":\"登录异常\",\"data\":\"\"}"), toLua());
        assertFalse(WeChatAuth.getInstance().checkInstalledWX());
    }

    @Test
    public void loginSendsAuthAndTheAnswerReachesLua() throws Exception {
        installWeChat(0x27000000);
        WeChatAuth.login("snsapi_userinfo", "s1");
        Intent sent = sentToWeChat();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        // Rebuilt from the extras of the started intent, the form WeChat itself receives.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("s1", req.state);

        // errCode left at 0 is success: Lua gets ret 0 with "abc" as loginCode; errCode -2 then
        // gives ret -2 with empty data.
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "abc";
        answer(ok);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = -2;
        answer(cancelled);
        assertEquals(Arrays.asList(
                "7: {\"type\":\"eEventLogin\",\"ret\":0,\"msg\":\"登录成功\",\"data\":{\"loginCode\":\"abc\",\"userID\":\"\"}}",
                "7: {\"type\":\"eEventLogin\",\"ret\":-2,\"msg\":\"登录异常\",\"data\":\"\"}"), toLua());
    }

    @Test
    public void shareSendsWebPageOrImageAndTheAnswerReachesLua() throws Exception {
        installWeChat(0x27000000);
        // Scene 1 with a url gives a web page message, and its thumbnail, made by WeChatAuth,
        // decodes 120 pixels wide.
        WeChatAuth.share(1, "{\"url\":\"https://game.example/s\",\"title\":\"T\",\"text\":\"D\"}");
        SendMessageToWX.Req page = new SendMessageToWX.Req(sentToWeChat().getExtras());
        assertEquals(1, page.scene);
        assertEquals("https://game.example/s", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("T", page.message.title);
        Bitmap thumb = BitmapFactory.decodeByteArray(page.message.thumbData, 0, page.message.thumbData.length);
        assertEquals(120, thumb.getWidth());

        File pic = picture("pic.png");
        // A pic path gives an image message instead.
        WeChatAuth.share(0, "{\"pic\":\"" + pic.getAbsolutePath() + "\"}");
        SendMessageToWX.Req image = new SendMessageToWX.Req(sentToWeChat().getExtras());
        assertTrue(image.message.mediaObject instanceof WXImageObject);

        WeChatAuth.shareMiniProgram(0, "{\"webpageUrl\":\"https://game.example/m\",\"userName\":\"gh_1\",\"path\":\"p\",\"title\":\"M\"}");
        SendMessageToWX.Req mini = new SendMessageToWX.Req(sentToWeChat().getExtras());
        assertEquals("M", mini.message.title);
        assertTrue(mini.message.mediaObject instanceof WXMiniProgramObject);

        // Only this answer reaches Lua: the three sends above log nothing under the bridge tag.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        answer(resp);
        // Unlike login, the share result has no type field and carries the code twice, as ret and
        // share_result.
        assertEquals(Collections.singletonList("7: {\"ret\":-2,\"msg\":\"\",\"data\":{\"share_result\":-2,\"event\":\"share\"}}"), toLua());
    }

    /** A black 200x100 PNG under the project root. */
    private static File picture(String name) throws Exception {
        // The project root is the app's files dir, where shareToWechat finds a bare name such as
        // card.png.
        File file = new File(ProjectConfig.getProjectRoot(), name);
        Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Records the text drawn on a Canvas: Robolectric's default (legacy) graphics draws no pixels. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static, so the test clears it before sharing.
         */
        static final List<String> drawn = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text + "@" + x + "," + y);
        }
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void shareToWechatDrawsTheEntriesOnThePicture() throws Exception {
        installWeChat(0x27000000);
        picture("card.png");
        TextCanvas.drawn.clear();
        // Entries are text|x|y joined by ^; of the four, only Hi and Go are drawn, so Skip with y
        // 80.5 and No with x -3 are left out.
        WeChatAuth.shareToWechat("card.png", "Hi|10|40^Skip|110|80.5^No|-3|9^Go|120|80", 1);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat().getExtras());
        byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
        // The sent image keeps the picture's 200-pixel width.
        assertEquals(200, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
        assertEquals(Arrays.asList("Hi@10.0,40.0", "Go@120.0,80.0"), TextCanvas.drawn);
    }

    @Test
    public void paySendsPayReqOnlyWithAllKeys() throws Exception {
        installWeChat(0x27000000);
        String keys = "\"appid\":\"wxa\",\"partnerid\":\"p1\",\"noncestr\":\"n1\",\"timestamp\":\"123\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"";
        // The six keys without prepayid: nothing is sent and no toast shows.
        WeChatAuth.pay("{" + keys + "}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // A prepayid with only appid: nothing is sent, and a toast starting "error " shows.
        WeChatAuth.pay("{\"prepayid\":\"wx1\",\"appid\":\"wxa\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error "));

        // With prepayid plus all six keys, the request goes to the pay entry class.
        WeChatAuth.pay("{\"prepayid\":\"wx1\"," + keys + "}");
        Intent sent = sentToWeChat();
        assertEquals("PayEntry", sent.getComponent().getClassName());
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        // Each JSON key lands in its PayReq field, e.g. package goes to packageValue and prepayid
        // to prepayId.
        assertEquals(Arrays.asList("wxa", "p1", "wx1", "n1", "123", "Sign=WXPay", "s1"), Arrays.asList(
                req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
    }

    @Test
    public void miniProgramAndBusinessViewReachWeChatAndTheAnswerReachesLua() throws Exception {
        // This level and the 0x25020499 used below differ by one: this one lets the business view
        // through, the lower one is refused.
        installWeChat(0x25020500);
        assertTrue(WeChatAuth.getInstance().checkInstalledWX());
        assertEquals(0x25020500, WeChatAuth.getApiVersion());
        // An empty path leaves the SDK's default "" (its home page).
        WeChatAuth.launchMiniProgram(2, "gh_1", "", "ext");
        WeChatAuth.launchMiniProgram(0, "gh_1", "pages/a", "");
        WeChatAuth.sendBusinessReq("nationalSubsidy", "q=1");
        List<String> sent = new ArrayList<>();
        for (String q : WeChatProvider.queries) {
            // Other queries the SDK makes are dropped by their method name.
            if (q.startsWith("launchWXMiniprogram") || q.startsWith("openBusinessView")) {
                sent.add(q);
            }
        }
        // Mini-program args are app id, user name, path, type and ext; the business view sends app
        // id, type, query and three nulls.
        assertEquals(Arrays.asList("launchWXMiniprogram[YOUR_WECHAT_APP_ID, gh_1, , 2, ext]",
                "launchWXMiniprogram[YOUR_WECHAT_APP_ID, gh_1, pages/a, 0, ]",
                "openBusinessView[YOUR_WECHAT_APP_ID, nationalSubsidy, q=1, null, null, null]"), sent);

        WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
        resp.businessType = "nationalSubsidy";
        resp.extMsg = "m";
        // The business answer reaches Lua as eEventBusiness with the type and message WeChat
        // returned.
        answer(resp);
        assertEquals(Collections.singletonList(
                "7: {\"type\":\"eEventBusiness\",\"businessType\":\"nationalSubsidy\",\"extMsg\":\"m\"}"), toLua());

        // Reinstalling lowers the level by one.
        installWeChat(0x25020499);
        WeChatProvider.queries.clear();
        WeChatAuth.sendBusinessReq("nationalSubsidy", "q=1");
        assertEquals("微信版本过低，请更新微信版本", ShadowToast.getTextOfLatestToast());
        // No query recorded means nothing reached WeChat after the version toast.
        assertEquals(Collections.emptyList(), WeChatProvider.queries);
    }
}
