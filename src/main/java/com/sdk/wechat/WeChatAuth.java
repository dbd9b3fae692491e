/*
 * Bridges a Cocos2d-x Lua game to the WeChat open SDK. Static entry points called from Lua forward
 * to a lazily created singleton that holds the IWXAPI handle, and registerApp must set that handle
 * before any login, pay, share or mini-program call, since those paths dereference it. Requests
 * are built from plain arguments or JSON strings and sent through api.sendReq. Results arrive
 * later through onRspLogin, onRspShare and onRspBusiness, which wrap them as JSON and pass them to
 * the Lua function registered with registerHandler, posted onto the GL thread. Share paths load
 * images from an http URL, an absolute file path or the asset folder, then scale or annotate them
 * on background threads.
 */
package com.sdk.wechat;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.cd.tyms.quanquanhuanchang.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAuth {

    /**
     * Created on the first getInstance call; it is static so the static Lua-facing methods can
     * reach the api handle.
     */
    private static WeChatAuth _instance = null;
    /**
     * Set by registerApp and read by the callbacks, toasts and asset loading, all of which need
     * registerApp to have run first.
     */
    private static Cocos2dxActivity m_mainActivity;
    private IWXAPI api;
    /**
     * Lua function id, where -1 means none is registered; executeCallBack and onRspBusiness
     * silently drop results while it stays -1.
     */
    private static int m_requestHandler = -1;
    /**
     * Default thumbnail edge in pixels: the webpage share always scales to 120x120, and the
     * mini-program share uses it when the JSON omits imageWidth or imageHeight.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * Used only by shareToWechat; the other share paths start a new Thread each time.
     */
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    /**
     * Text brush for shareToWechat, built lazily inside a block synchronized on the instance and
     * reset to null at the end of each drawing pass.
     */
    private Paint paint;

    /**
     * Returns the one shared instance and constructs it on the first call; every static wrapper
     * below routes through here.
     */
    public static WeChatAuth getInstance() {
        if (_instance == null) {
            _instance = new WeChatAuth();
        }
        return _instance;
    }

    /**
     * Must run before any request method, because it sets both the activity and the api field that
     * every send path dereferences.
     */
    public void registerApp(Cocos2dxActivity mainActivity) {
        m_mainActivity = mainActivity;
        api = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * scope and state are copied verbatim into a SendAuth request; the outcome reaches Lua later
     * through onRspLogin, not as a return value.
     */
    public static void login(String scope, String state) {
        getInstance().templogin(scope, state);
    }

    public static void sendBusinessReq(String serviceStr, String querystr) {
        getInstance().tempSendBusinessReq(serviceStr, querystr);
    }

    public static void launchMiniProgram(int miniprogramType, String userName, String path, String extData) {
        getInstance().startLaunchMiniProgram(miniprogramType, userName, path, extData);
    }

    /**
     * Same getWXAppSupportAPI value that tempSendBusinessReq compares against its threshold.
     */
    public static int getApiVersion() {
        return getInstance().tempGetApiVersion();
    }

    public static void pay(String payStringJSON) {
        getInstance().startPay(payStringJSON);
    }

    /**
     * Expects a JSON object with the string keys appid, partnerid, prepayid, noncestr, timestamp,
     * package and sign. The presence of prepayid alone selects the send path; if any other key is
     * missing, getString throws JSONException, which the catch logs and toasts instead of sending.
     */
    public void startPay(String payStringJSON) {
        try {
            JSONObject json = new JSONObject(payStringJSON);
            // A payload without prepayid is only logged, and Lua receives no callback.
            if (json.has("prepayid")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                api.sendReq(req);

            } else {
                Log.e("PAY_GET", "can not get error msg");
            }
        } catch (Exception e) {
            // Catches parse errors, missing keys and an unset api alike, and shows the message to
            // the user as a toast.
            Log.e("PAY_GET", "error " + e.getMessage());
            Toast.makeText(m_mainActivity, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when registerApp has not yet set api, instead of dereferencing it.
     */
    public boolean checkInstalledWX() {
        if (api != null) {
            return api.isWXAppInstalled();
        }

        return false;
    }

    /**
     * Returns quietly with no callback when WeChat is not installed. An empty path leaves req.path
     * unset, while a null path throws inside equals, the catch swallows the exception and nothing
     * is sent.
     */
    public void startLaunchMiniProgram(int miniprogramType, String userName, String path, String extData) {
        try {
            if (!api.isWXAppInstalled()) {
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            if (!path.equals("")) {
                req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = miniprogramType; // 可选打开 开发版，体验版和正式版
            req.extData = extData; // 可选
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int tempGetApiVersion() {
        return api.getWXAppSupportAPI();
    }

    /**
     * Sends the business-view request only when the installed app reports an API level at or above
     * the hex threshold; otherwise it shows an update toast, and Lua gets no callback.
     */
    public void tempSendBusinessReq(String serviceStr, String querystr) {
        if (api.getWXAppSupportAPI() >= 0x25020500) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = serviceStr;
            req.query = querystr;
            api.sendReq(req);

        } else {
            Toast.makeText(m_mainActivity, "微信版本过低，请更新微信版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the literal type eEventBusiness with businessType and extMsg into JSON, because
     * EventTypeEnum has no business entry; nothing is sent when no handler is registered.
     */
    public void onRspBusiness(String businessType, String extMsg) {
        if (m_requestHandler != -1) {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("type", "eEventBusiness");
                jsonobj.put("businessType", businessType);
                jsonobj.put("extMsg", extMsg);

                final String _finalstr = jsonobj.toString();

                // The Lua bridge call is posted to the GL thread rather than run on the caller's
                // thread.
                m_mainActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_requestHandler, _finalstr);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * When WeChat is missing, the login fails at once with ret 999 through the same callback path
     * as a real failure, so a registered Lua handler still hears back although no request is sent.
     */
    public void templogin(String scope, String state) {
        if (!api.isWXAppInstalled()) {
            getInstance().executeCallBack(EventTypeEnum.eEventLogin, 999, "登录异常", null);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }

    /**
     * ret 0 means success, and Lua receives ret 0 with data {"loginCode":code,"userID":""}. Any
     * other ret is forwarded unchanged with null data; for example, ret -2 reaches Lua as
     * {"type":"eEventLogin","ret":-2,"msg":...,"data":""}. ret 1 is used only if building the JSON
     * throws.
     */
    public void onRspLogin(int ret, final String loginCode) {

        if (0 == ret) {

            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("loginCode", loginCode);
                jsonobj.put("userID", "");
                Log.v("cocos", "loginCode received");
                getInstance().executeCallBack(EventTypeEnum.eEventLogin, 0, "登录成功", jsonobj);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("cocos", "登录异常 success");
                getInstance().executeCallBack(EventTypeEnum.eEventLogin, 1, "登录异常", null);
            }
        } else {
            getInstance().executeCallBack(EventTypeEnum.eEventLogin, ret, "登录异常", null);
        }
    }

    /**
     * Every later callback targets this id; a new call replaces the previous handler.
     */
    public static void registerHandler(int handler) {

        m_requestHandler = handler;
    }

    /**
     * Builds {ret, msg, data} and adds a type key only for eEventLogin, so a share result reaches
     * Lua without a type and is told apart by data.event. Null data becomes an empty string, so
     * the data key is always present.
     */
    public void executeCallBack(EventTypeEnum eventType, int ret, String msg, JSONObject data) {
        if (m_requestHandler != -1) {
            JSONObject jsonobj = new JSONObject();
            try {
                if (eventType == EventTypeEnum.eEventLogin) {
                    jsonobj.put("type", eventType.name());
                }
                jsonobj.put("ret", ret);
                jsonobj.put("msg", msg);
                if (data != null) {
                    jsonobj.put("data", data);
                } else {
                    jsonobj.put("data", "");
                }

                final String _finalstr = jsonobj.toString();

                m_mainActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Log.v("executeCallBack", eventType.name() + " ret " + ret);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_requestHandler, _finalstr);
                        Log.v("executeCallBack", "executeCallBack end");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void share(final int scene, final String contentJson) {
        Log.d("wechat", "share");
        getInstance()._share(scene, contentJson);
    }

    public static void shareMiniProgram(final int scene, final String contentJson) {
        Log.d("wechat", "share");
        getInstance()._shareMiniProgram(scene, contentJson);
    }

    /**
     * Returns silently when WeChat is missing; otherwise parsing, image loading (possibly over the
     * network) and sending run on a fresh thread. A non-empty url selects a webpage card whose
     * thumbnail comes from pic or, when pic is empty, from the app icon. Without a url, the pic
     * image itself is shared and is required.
     */
    private void _share(final int scene, final String contentJson) {
        Log.d("wechat", "share");

        if (!api.isWXAppInstalled()) {
            return;
        } 

        new Thread(new Runnable() {

            @Override
            public void run() {

                final JSONObject object;
                try {
                    object = new JSONObject(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                String url = object.optString("url");
                Log.d("wechat", "url:" + url);
                // optString returns an empty string for a missing key, so an absent url takes the
                // image branch.
                if (!url.isEmpty()) {

                    //初始化一个WXWebpageObject，填写url
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = url;

                    //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);
                    msg.title = object.optString("title");
                    msg.description = object.optString("text");

                    // 加载缩略图
                    Bitmap thumb = null;
                    String pic = object.optString("pic");
                    if (!pic.isEmpty()) {
                        thumb = getImageFromFile(pic);
                    } else {
                        thumb = SystemUtils.getAppIcon(SystemUtils.getPackageName());
                    }
                    // The thumbnail is null when a file decode or a download fails, and the share
                    // is then abandoned with only a log line.
                    if (thumb == null) {
                        Log.d("wechat", "image err");
                        return;
                    }

                    // Scales to a fixed square whatever the source aspect ratio, so a 400x200
                    // image becomes 120x120; bmpToByteArray recycles thumbBmp after encoding it.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = bmpToByteArray(thumbBmp, true);

                    //构造一个Req
                    try {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage"); //transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = scene;
                        //调用api接口发送数据到微信
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String pic = object.optString("pic");
                    if (pic.isEmpty()) {
                        Log.d("wechat", "image empty");
                        return;
                    }

                    Bitmap bmp = getImageFromFile(pic);

                    if (bmp == null) {
                        Log.d("wechat", "image err");
                        return;
                    }

                    // bmp is recycled right after the image object is built from it and is not
                    // touched again afterwards.
                    WXImageObject imgObj = new WXImageObject(bmp);
                    bmp.recycle();

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    try {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = scene;
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Uses the same source rules as the webpage branch, where an empty pic falls back to the app
     * icon. Scales to the requested size, PNG-encodes the result, and returns null when no bitmap
     * could be loaded.
     */
    private byte[] getImageThumbData(String pic, int thumb_width, int thumb_height) {

        Bitmap thumb = null;

        if (!pic.isEmpty()) {
            thumb = getImageFromFile(pic);
        } else {
            thumb = SystemUtils.getAppIcon(SystemUtils.getPackageName());
        }
        if (thumb == null) {
            Log.d("wechat", "image err");
            return null;
        }

        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumb_width, thumb_height, true);
        return bmpToByteArray(thumbBmp, true);
    }

    /**
     * Reads every field with a default: path, title and text fall back to an empty string, and
     * miniprogramType falls back to 0. Unlike the image branch of _share, an empty pic still
     * yields a cover from the app icon; a failed load aborts without sending.
     */
    private void _shareMiniProgram(final int scene, final String contentJson) {
        Log.d("wechat", "share");

        if (!api.isWXAppInstalled()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject object;
                try {
                    object = new JSONObject(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                String webpageUrl = object.optString("webpageUrl");
                String userName = object.optString("userName");
                String path = object.optString("path", "");
                String title = object.optString("title", "");
                String text = object.optString("text", "");
                int miniprogramType = object.optInt("miniprogramType", 0);
                // For example, {"imageWidth":500,"imageHeight":400} gives a 500x400 cover, and
                // omitting both keys gives 120x120.
                int imageWidth = object.optInt("imageWidth", THUMB_SIZE);
                int imageHeight = object.optInt("imageHeight", THUMB_SIZE);

                //初始化一个WXMiniProgramObject，填写url
                WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();        // 使用WXMiniProgramObject的类
                wxMiniProgramObject.webpageUrl = webpageUrl;                                // 兼容低版本的网页链接
                wxMiniProgramObject.miniprogramType = miniprogramType;                      // 正式版:0，测试版:1，体验版:2
                wxMiniProgramObject.userName = userName;                  // 小程序原始id
                wxMiniProgramObject.path = path;                                  // 小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
                msg.title = title;                     // 小程序消息title
                msg.description = text;               // 小程序消息desc

                // 加载封面图片
                String pic = object.optString("pic");
                msg.thumbData = getImageThumbData(pic, imageWidth, imageHeight);// 小程序消息封面图片

                if (msg.thumbData == null) {
                    Log.d("wechat", "image err");
                    return;
                }

                Log.d("thumbData", "thumbData length is " + msg.thumbData.length);

                // Unlike _share, this sendReq is not wrapped in a try, so an exception here ends
                // the background thread.
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram"); //transaction字段用与唯一标示一个请求
                req.message = msg;
                req.scene = scene;
                //调用api接口发送数据到微信
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * Produces the type followed by the digits of System.currentTimeMillis, or the digits alone
     * when the type is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. Recycling happens after
     * compress has written the bytes, and callers that pass true must not use the bitmap
     * afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Chooses the source by prefix: a string starting with "http" is downloaded, a leading "/"
     * means a file path is decoded, and anything else is opened as an asset. Decode or IO failures
     * return null. A non-http, non-absolute string shorter than 7 characters makes substring
     * throw.
     */
    private static Bitmap getImageFromFile(String pic) {

        if (pic.startsWith("http")) {
            return getImageFromUrl(pic);
        }
        Bitmap bmp = null;
        if (pic.startsWith("/")) {
            bmp = BitmapFactory.decodeFile(pic);
        } else {
            // strip the 7-character path prefix to get the asset name
            String tmpPath = pic.substring(7);
            AssetManager am = m_mainActivity.getAssets();
            InputStream is;
            try {
                is = am.open(tmpPath);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    /**
     * This is a blocking download; callers in this class reach it only from background threads. It
     * returns null on IOException, and decodeStream returns null for non-image data. The stream
     * and the connection are closed in finally on every path.
     */
    public static Bitmap getImageFromUrl(String urlString) {
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();

            return BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Sends data {"share_result":ret,"event":"share"} with ret also at the top level; there is no
     * type key, since executeCallBack adds one only for login.
     */
    public void onRspShare(int ret) {
        Log.v("onRspShare", "onRspShare" + ret);
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("share_result", ret);
            jsonobj.put("event", "share");
            getInstance().executeCallBack(EventTypeEnum.eEventShare, ret, "", jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * imgPath is resolved against ProjectConfig.getProjectRoot(), and a missing file or
     * uninstalled WeChat returns silently. content holds entries separated by ^, each in the form
     * text|x|y; for example, "Score 42|10|30^Hi|5|60" draws the two strings at (10,30) and (5,60).
     * An entry with fewer than three fields throws, the outer catch logs it, and nothing is
     * shared.
     */
    public static void shareToWechat(String imgPath, String content, int scene) {
        if (imgPath == null) {
            return;
        }

        try {
            WeChatAuth instace = getInstance();
            if (!instace.api.isWXAppInstalled()) {
                return;
            }
            instace.mThreadPool.execute(() -> {
                try {
                    String path = ProjectConfig.getProjectRoot() + "/" + imgPath;
                    File file = new File(path);
                    if (!file.exists()) {
                        return;
                    }
                    // 图片
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // 绘制文字
                    if (content != null) synchronized (instace) {
                        if (instace.paint == null) {
                            instace.paint = new Paint();
                            instace.paint.setColor(Color.WHITE); // 画笔颜色
                            instace.paint.setTextSize(20f);  // 字体大小
                            instace.paint.setDither(true);  // 获取抛光
                            instace.paint.setFilterBitmap(true);  // 过滤
                        }
                        Rect bounds = new Rect();
                        Bitmap.Config bitmapConfig = bitmap.getConfig();

                        if (bitmapConfig == null) {
                            bitmapConfig = Bitmap.Config.ARGB_8888;
                        }

                        // Decoded bitmaps are immutable by default, so drawing needs this mutable
                        // copy. A null result from decodeFile throws earlier at getConfig, and the
                        // share is then dropped by the catch.
                        bitmap = bitmap.copy(bitmapConfig, true);

                        String[] data = content.split("\\^");
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(m_mainActivity.getResources().getColor(R.color.transparent));
                        for (String item : data
                        ) {
                            String[] params = item.split("\\|");
                            String text = params[0];
                            instace.paint.getTextBounds(text, 0, text.length(), bounds);
                            // The pattern accepts only non-negative integers, so a line with an x
                            // of "10.5" or "-3" is skipped without drawing.
                            boolean isDigitX = params[1].matches("\\d+");
                            boolean isDigitY = params[2].matches("\\d+");
                            if (isDigitX && isDigitY) {
                                canvas.drawText(text, Float.valueOf(params[1]), Float.valueOf(params[2]), instace.paint);
                            }
                        }

                        // paint is cleared after every drawing pass, so the next share builds it
                        // again with the settings above; passes share it, so they take turns.
                        if (instace.paint != null) {
                            instace.paint = null;
                        }
                    }
                    // Runs on the pool thread; a null bitmap (content null and the decode failed)
                    // is logged and dropped inside share.
                    share(bitmap, scene);
                } catch (Exception e) {
                    Log.i("wechat", "shareToWechat Exception : " + e.getMessage());
                    e.printStackTrace();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in an image message and sends it to the given scene; bmp is recycled as
     * soon as it is wrapped.
     */
    private static void share(Bitmap bmp, int scene) {
        try {
            if (bmp == null) {
                Log.d("wechat", "image err");
                return;
            }

            WXImageObject imgObj = new WXImageObject(bmp);
            bmp.recycle();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            getInstance().api.sendReq(req);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent to Lua through name(); only eEventLogin and eEventShare are raised by this class.
     */
    public enum EventTypeEnum {
        eEventLogin,
        eEventLogout,
        eEventToken,
        eEventBind,
        eWebPageClose,
        eEventBackKey,
        eEventUserInfo,
        eEventNearbyUserInfo,
        eEventFriendList,
        eEventAppPay,
        eEventApplyFriend,
        eEventShare,
    }
}
