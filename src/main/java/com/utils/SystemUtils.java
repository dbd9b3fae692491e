/*
 * Static helpers for an Android game host built on Cocos2d-x Lua. They keep the application
 * context and the game activity in static fields, work out the distribution channel id, collect
 * device identifiers into one stable device id, and send error and analytics reports.
 * init(Context) must run before almost everything else, because most methods read
 * sApplicationContext. initAppActivity must run before the methods that start screens or check
 * permissions through the activity. Channel lookup tries the HumeSDK channel, then a cached value,
 * then Walle, manifest meta-data and app-market providers, and saves sub-channels in
 * SharedPreferences. Reports go out as blocking form POSTs through OkHttp, and errors also go to
 * GameAgent.
 */
package com.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allenliu.versionchecklib.core.VersionFileProvider;
import com.bytedance.hume.readapk.HumeSDK;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.gson.JsonIOException;
import com.meituan.android.walle.WalleChannelReader;
import com.permission.PermissionUtil;
import com.sdk.immomo.StringUtils;
import com.tencent.bugly.agent.GameAgent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppConfig;
import org.cocos2dx.lua.HotUpdateAdapter;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {
    /**
     * Game activity set by initAppActivity. While it is null, activity-based methods return early,
     * return a default, or fail inside their own try block.
     */
    private static Activity mActivity;

    public static void initAppActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getCocosAppActivity() {
        return mActivity;
    }
    /**
     * The cast throws ClassCastException when the stored activity is not an AppActivity, and the
     * method returns null before initAppActivity has run.
     */
    public static AppActivity getAppActivity() {
        return (AppActivity)mActivity;
    }


    /**
     * 保存应用上下文与包名
     */
    public static void init(Context activity) {
        // Stores the context exactly as passed and caches the package name from its
        // ApplicationInfo. getPackageName() returns "" until this runs.
        sApplicationContext = activity;
        sPackageName = sApplicationContext.getApplicationInfo().packageName;
    }

    public static Context getApplicationContext(){
        return sApplicationContext;
    }


    public static String getPackageName() {
       return  sPackageName;
    }

    private static Context sApplicationContext;
    private static String sPackageName = "";
    private static String sChannel = "";// 接入 渠道ID


    public static long getRealTime() {
        return  System.currentTimeMillis();
    }

    /**
     * One shared formatter. convertTime renders epoch milliseconds in the device's default time
     * zone down to milliseconds, and Locale.CHINA fixes the locale used for the digits and fields.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public static String convertTime(long milliseconds) {
        return TIME_FORMATTER.format(new Date(milliseconds));
    }

    /**
     * Starts the launcher's home screen, which moves the game to the background without finishing
     * it. Does nothing before initAppActivity.
     */
    public static void goBackHome() {
        Activity activity = getCocosAppActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
    }

   /**
    * Returns 0 when no file exists at path and -1 for any failure. getPackageArchiveInfo yields
    * null for a file it cannot parse, and the resulting NullPointerException lands in the catch,
    * so an unreadable archive also gives -1.
    */
   public static int getApkVersionCode(String path) {
       try {
           File apkFile = new File(path);
           if (!apkFile.exists()) {
               return 0;
           }
           PackageInfo pi = getApplicationContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
           return pi.versionCode;
       } catch (Exception e) {
           e.printStackTrace();
           return  -1;
       }
   }

    /**
     * Returns -1 when HotUpdateAdapter.checkAPKIsExists rejects the path and version, and -2 when
     * building or starting the installer intent throws. It returns 0 once the installer screen has
     * been started; 0 does not mean the install finished.
     */
    public static int installApk(String path, int versionCode) {
        Context context = getApplicationContext();
        if (!HotUpdateAdapter.checkAPKIsExists(context, path, versionCode)) {
            return -1;
        }
        try {
            File apkFile = new File(path);
            // Makes the file readable by all users, not only the owner, so the installer process
            // can open it when handed a plain file Uri.
            apkFile.setReadable(true, false);
            Intent intent = new Intent();
            // Needed because the intent is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".versionProvider". It must equal the
                // authority the provider is registered under, or getUriForFile throws and the
                // method returns -2.
                apkUri = VersionFileProvider.getUriForFile(context,
                        context.getPackageName() + ".versionProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }


    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Set only when __getChannelID has just read a sub-channel from the market provider in this
     * process, not when the sub-channel came from the saved preference.
     */
    private static boolean isFirstGetSubHuaweiChannel = false;
    /**
     * Raw JSON text from the market provider row. It is null until that lookup succeeds.
     */
    private static String huaweiFenbaoTrackId = null;

    private static void setFirstGetSubHuaweiChannel(boolean isFirstGet) {
        isFirstGetSubHuaweiChannel = isFirstGet;
    }
    public static String getHuaweiFenbaoTrackId() {
        return huaweiFenbaoTrackId;
    }

    public static boolean getFirstGetSubHuaweiChannel() {
        return isFirstGetSubHuaweiChannel;
    }

    /**
     * Set only when the 10120000 path obtains a channel through readChannelVivo and
     * getVivoChannelStr in this process.
     */
    private static boolean isFirstGetVivoChannel = false;
    private static void setFirstGetSubVivoChannel(boolean isFirst) {
        isFirstGetVivoChannel = isFirst;
    }

    public static boolean getFirstGetSubVivoChannel() {
        return isFirstGetVivoChannel;
    }

    /**
     * These three methods do exact string matches against the given code. A null argument throws
     * NullPointerException.
     */
    public static boolean isKuaishouChannel(String appChannel) {
        return appChannel.equals("7");
    }

    public static boolean isVivoChannel1(String appChannel) {
        return appChannel.equals("12");
    }

    public static boolean isOppoChannel(String appChannel) {
        return appChannel.equals("11");
    }

    /**
     * True when the big channel of the current channel id is "1". Any exception, such as a
     * non-numeric id, gives false.
     */
    public static boolean isToutiaoChannel() {
        try {
            String bigChannel = getAppBigChannel(getChannelID());
            return bigChannel.equals("1");
        }catch (Exception e) {
            return  false;
        }
    }

    public static boolean isHuaweiChannel() {
        try {
            String bigChannel = getAppBigChannel(getChannelID());
            return bigChannel.equals("4");
        }catch (Exception e) {
            return  false;
        }
    }


    /**
     * Maps a channel id to its big channel. An 8-character id uses characters 1 to 3: "10120000"
     * gives "012", then 12. Any other id is divided by 10000 when it is at least 10000, then by
     * 100 when it is still at least 100: "40012" gives 4, "1203" gives 12, and "7" stays 7.
     * Non-numeric input throws NumberFormatException to the caller.
     */
    public static  String getAppBigChannel(String channel) {
        if (channel.length() == 8) {
            return getAppBigChannelV2(channel);
        } else {
            int val = Integer.parseInt(channel);
            if (val >= 10000) {
                val = val / 10000;
            }
            if (val >= 100) {
                val = val/ 100;
            }
            return "" + val;
        }
    }

    /**
     * Integer.parseInt drops leading zeros, so "012" is returned as "12".
     */
    private static String getAppBigChannelV2(String channel) {
        return  "" + Integer.parseInt(channel.substring(1,4));
    }

    /**
     * Cached channel id, which holds "0" after a failed parse. It is read back only when the
     * activity has been set.
     */
    private  static  String _appChannel = "";

    /**
     * A non-empty numeric HumeSDK channel always wins and is not cached. Otherwise the cached id
     * is reused, or __getChannelID runs and its result must parse as an int. Input such as "",
     * "abc" or a value past Integer.MAX_VALUE is reported through reportError, cached as "0" and
     * returned as "0".
     */
    public static String getChannelID() {
        String tt_channel = __getToutiaoChannel();
        if (tt_channel != null && !tt_channel.equals("")) {
            // 字节跳动渠道
            Log.v("systemutil" , "use toutiao channel " + tt_channel);
            return tt_channel;
        } else {
            // Before initAppActivity the cache is skipped, so each call repeats the full lookup,
            // including the provider queries.
            if (getCocosAppActivity() != null && !_appChannel.equals("")) {
                Log.v("systemutil " , "just ret channel" + _appChannel);
                return _appChannel;
            }
            String channelID = __getChannelID();
            try {
                // The parse only checks the value. The original string, with any leading zeros, is
                // what gets cached.
                Integer.parseInt(channelID);
                _appChannel = channelID;
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e);
                _appChannel = "0";
                Log.v("systemutil", "channel exception set chanenl to 0");
                return "0";
            }
            return _appChannel;
        }
    }

    /**
     * Returns "" when HumeSDK has no channel or its channel is not an integer. Exceptions from the
     * SDK are printed and also give "".
     */
    private static String __getToutiaoChannel() {
        try {
            String channel = HumeSDK.getChannel(sApplicationContext);
            Log.v("byte true", channel);
            if (channel != null && !channel.equals("")) {
                Integer.parseInt(channel); // 非数字渠道号时抛出异常
                return channel;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sources are tried in this order: Walle's channel, then the APP_CHANNEL manifest meta-data.
     * Channel "4" and channel "10120000" are then replaced by a sub-channel saved under
     * "sub_channel" in the "channel" preferences, or else fetched from a market content provider.
     * Any exception, including one from those provider calls, is reported and turns the result
     * into "0".
     */
    private static String __getChannelID() {
        String channelID = "";
        try {
            channelID  = WalleChannelReader.getChannel(getApplicationContext());
            if (channelID == null || channelID .equals("")) {
                channelID  = "";
            }
            // Also reached when Walle returns null, because the lines above turn null into "".
            if (channelID.equals("")) {
                channelID = getApplicationMetaData("APP_CHANNEL");
            }

            // 华为，取子渠道
            if (channelID.equals("4")) {

                SharedPreferences sp = getApplicationContext().getSharedPreferences("channel", Context.MODE_PRIVATE);
                String newChannelID = sp.getString("sub_channel", null);

                if (StringUtils.isEmpty(newChannelID)) {
                    String subChannelID = getHuaweiSubChannelFromAppMarket(getPackageName());
                    if (subChannelID != null && !subChannelID.equals("")) {
                        channelID = subChannelID;
                        setFirstGetSubHuaweiChannel(true);
                    }
                } else {
                    channelID = newChannelID;
                }
            }

            // This path reads the same "sub_channel" preference as channel "4" but never writes
            // it. readChannelVivo keeps its raw text in its own preferences file, and that text is
            // parsed again on each full lookup.
            if (channelID.equals("10120000")) {
                SharedPreferences sp = getApplicationContext().getSharedPreferences("channel", Context.MODE_PRIVATE);
                String newChannelID = sp.getString("sub_channel", null);

                if(!StringUtils.isEmpty(newChannelID)) {
                    channelID = newChannelID;
                } else {
                    String chanelVivo = readChannelVivo(getApplicationContext(),getPackageName());
                    if (chanelVivo != null && !chanelVivo.equals("")) {
                        channelID = getVivoChannelStr(chanelVivo);
                        setFirstGetSubVivoChannel(true);
                    }
                }
            }

        } catch (Exception e) {
            // The "0" returned here parses cleanly, so getChannelID caches it without reporting a
            // second time.
            e.printStackTrace();
            reportError(e);
            channelID = "0";
        }
        return channelID;
    }

    /**
     * Shows the cached _appChannel. That value is "" when getChannelID has not cached anything,
     * for example when the HumeSDK channel was used.
     */
    public static void showChannelTipStr() {
        Context mContext = getApplicationContext();
        Toast.makeText(mContext, "vivo 获取到的子渠道号:" + _appChannel, Toast.LENGTH_LONG).show();
    }


    /**
     * URL-decodes the text as UTF-8, parses it as a JSON object, and splits its "install_referrer"
     * string into key=value pairs. For example, install_referrer "src=a&channel_id=305" yields
     * "305". A missing key, bad JSON or the absence of a channel_id pair gives "".
     */
    public  static String getVivoChannelStr(String originalString) {
        String channelValue = "";
        try {
            String decodeString = URLDecoder.decode(originalString, "UTF-8");
            JSONObject jsonObject = new JSONObject(decodeString);

            String installReferrerValue = jsonObject.getString("install_referrer");

            // 形如 key=value&key=value, 取 channel_id 的值
            String[] values = installReferrerValue.split("&");


            for (int i = 0; i < values.length; i++) {
                String itemValLine = values[i];
                // A pair such as "channel_id=" splits into one element and is skipped. For "k=a=b"
                // only "a" is kept.
                String[] keyValue = itemValLine.split("=");

                if (keyValue.length > 1) {
                    String keyEl = keyValue[0];
                    String valueEl = keyValue[1];
                    // When channel_id appears more than once, the last one wins.
                    if (keyEl.equals("channel_id")) {
                        channelValue = valueEl;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return channelValue;
    }

    /**
     * Returns 0 if the package is not found. From Android P the long version code is read, which
     * carries versionCodeMajor in its upper 32 bits.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Falls back to "1.0.0" on any failure, including a call made before init.
     */
    public static String getAppVersion() {
        try {
            PackageInfo info = sApplicationContext.getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "1.0.0";
    }



    /**
     * Only NameNotFoundException is caught. An icon that is not a BitmapDrawable (an adaptive or
     * vector icon) is drawn into a bitmap of its own size.
     */
    public static Bitmap getAppIcon(String packageName) {
        try {
            PackageManager pm = sApplicationContext.getPackageManager();
            ApplicationInfo appInfo= pm.getApplicationInfo(packageName, 0);
            Drawable d = appInfo.loadIcon(pm);
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable)d).getBitmap();
            }
            // Drawables without a fixed size report -1 for intrinsic width or height, and
            // createBitmap rejects sizes below 1. Each side is therefore clamped to at least 1
            // pixel.
            Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(new Canvas(b));
            return b;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns "" when the key is absent, the package has no meta-data, or the lookup throws. The
     * value goes through toString(), so a manifest value stored as a number, such as 4, becomes
     * "4".
     */
    public static String getApplicationMetaData(String keyString) {
        try {
            Context context = getApplicationContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null || appInfo.metaData.get(keyString) == null) {
                return "";
            }
            return appInfo.metaData.get(keyString).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the data directory, then
     * appends the package name and a trailing slash. The path is returned whether or not mkdirs
     * succeeds.
     */
    public static String getChannelCacheDir() {
        String directory = "";
        if (SystemUtils.checkSDCard()) {
            directory = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/";
        } else {
            directory = Environment.getDataDirectory().getPath() + "/" + getPackageName() + "/";
        }
        File dev = new File(directory);
        if (!dev.exists()) {
            dev.mkdirs();
        }
        return directory;
    }

    /**
     * Picks the root the same way as getChannelCacheDir, but appends a fixed folder name instead
     * of the package name.
     */
    public static String getTempDir() {
        String directory = "";
        if (SystemUtils.checkSDCard()) {
            directory = Environment.getExternalStorageDirectory() + "/zhiyin_tmp_log/";
        } else {
            directory = Environment.getDataDirectory().getPath() + "/zhiyin_tmp_log/";
        }
        File dev = new File(directory);
        if (!dev.exists()) {
            dev.mkdirs();
        }
        return directory;
    }


    /**
     * True only for the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
     */
    public static boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

/////////////// device info ///////////////

    public static String getMacAddressV2() {
        // Returns "" when the Wi-Fi service or connection info is missing, or when any call
        // throws. Otherwise it returns whatever WifiInfo reports.
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) SystemUtils.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return mac;
            }

            WifiInfo  wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return mac;
            }

            mac = wifiInfo.getMacAddress();
        } catch (Exception e) {

        }

        return mac;
    }

    /**
     * On Android O and later, returns "" without READ_PHONE_STATE. With the permission, it asks
     * slot 0 first and falls back to slot 1 if that gives null.
     */
    public static String getIMEIV2() {
        TelephonyManager tm;
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean readPhonePer = PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,Manifest.permission.READ_PHONE_STATE);
                if (!readPhonePer) {
                    return "";
                }
            }

            tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(0);
                }
                // Below O, imei is still "" at this point, which is not null, so the method
                // returns "" at once without querying the device.
                if (imei != null) {
                    return  imei;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(1);
                }
                if (imei != null) {
                    return imei;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  "";

    }

    /**
     * Works like getIMEIV2 but queries only slot 1.
     */
    public static String getIMEIV3() {
        TelephonyManager tm;
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean readPhonePer = PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,Manifest.permission.READ_PHONE_STATE);
                if (!readPhonePer) {
                    return "";
                }
            }

            tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(1);
                }
                if (imei != null) {
                    return  imei;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  "";

    }

    /**
     * Returns the Android ID from getAndroidID.
     */
    public static String getNowDevId() {
       return  getAndroidID();
    }

    /**
     * Returns "" on Android O and later without READ_PHONE_STATE, and also on an exception.
     * Otherwise it returns whatever TelephonyManager.getDeviceId gives, null included.
     */
    public static String getIMEI() {
        String deviceid = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean readPhonePer = PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,Manifest.permission.READ_PHONE_STATE);
                if (!readPhonePer) {
                    return  "";
                }
            }

            // 取得电话设备信息
            TelephonyManager tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceid = tm.getDeviceId();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return  deviceid;
    }

    /**
     * True selects the DeviceID library path and false selects ProjectConfig.oaidHelper. The field
     * is public and mutable, so the path can be switched at runtime.
     */
    public static Boolean New_OAid = true;

    /**
     * Starts the asynchronous lookup early so that a later getOAID call can find the cached value.
     */
    public static void firstRequestOAID() {
        getOAID();
    }

    /**
     * Does not block. The first call only starts DeviceID.getOAID and returns the current cache,
     * which is "" at first. Once a callback has run, the cached value is returned and no further
     * lookups start.
     */
    public static String getOAID() {
        try {
            if (New_OAid) {
                // Until a callback has run, each call starts another lookup.
                if (!_hasGotOaidV2) {
                    DeviceID.getOAID(sApplicationContext, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            if (oaid != null) {
                                _oaidV2 = oaid;
                            }
                            // Set on success even when oaid is null, and also on error, so a
                            // failed lookup is not retried and "" stays cached.
                            _hasGotOaidV2 = true;
                        }

                        @Override
                        public void onOAIDGetError(Exception e) {
                            _hasGotOaidV2 = true;
                        }
                    });
                }
                return _oaidV2;
            } else {
                if (ProjectConfig.oaidHelper != null) {
                    return ProjectConfig.oaidHelper.getOAID();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * builder.toString() is read right after DeviceID.getOAID returns, so the result holds only
     * text a callback appended before then. An error appends the exception's string form.
     */
    public static String getAAID(){
        try {
            if (New_OAid) {
                StringBuilder builder = new StringBuilder();
                DeviceID.getOAID(sApplicationContext, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        builder.append("").append(oaid);
                    }

                    @Override
                    public void onOAIDGetError(Exception e) {
                        builder.append("").append(e);
                    }
                });
                return builder.toString();

            } else {
                if (ProjectConfig.oaidHelper != null) {
                    return  ProjectConfig.oaidHelper.getAAID();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Caches for getOAID and getAndroidID. An empty AndroidID is queried again on the next call,
     * but the one rejected fixed value stays cached, so every later call returns "" without a new
     * query.
     */
    private static String _oaidV2 = "";
    private static boolean _hasGotOaidV2 = false;
    private static String AndroidID = "";

    /**
     * Returns "" when the setting is null, equals the rejected value below, or the lookup throws.
     */
    public static String getAndroidID() {
        String androidId = "";

        try {
            if (TextUtils.isEmpty(AndroidID)) {
                 AndroidID = Settings.Secure.getString(sApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (AndroidID == null || "9774d56d682e549c".equals(AndroidID)) {
                return "";
            }

            androidId = AndroidID;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  androidId;
    }


    public static String getMacAddress() {
        return "";

    }
    public static void getInstallAppList() {

    }

    /**
     * 检测是否已有某项权限
     * @param permission
     * @return PERMISSION_GRANTED 表示已有该项权限
     */

    public static int checkHasPermission(String permission) {
        // Answers PERMISSION_GRANTED when no activity is set yet or the check throws, so callers
        // treat an unknown state as granted.
        try {
            Activity activity = getCocosAppActivity();
            if (activity == null) {
                return  PackageManager.PERMISSION_GRANTED;
            }

            return ContextCompat.checkSelfPermission(activity, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Boolean form of the same check, with the same default of true when there is no activity or
     * the check throws.
     */
    public static boolean checkHasPermissionBool(String permission){
        try {
            Activity activity = getCocosAppActivity();
            if (activity == null) {
                return  true;
            }
            int result = ContextCompat.checkSelfPermission(activity, permission);
            return  (result == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }



    /**
     * action may be any Intent action string. An action with no handler throws
     * ActivityNotFoundException, which is caught and printed.
     */
    public static void startPhoneSetting(String action) {
        Activity app = getCocosAppActivity();
        if (app == null) {
            return;
        }

        try {
            app.startActivity(new Intent(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's details page in system settings. If that screen cannot start, it falls back
     * to the list of all installed apps.
     */
    public static void gotoAppDetailSetting() {
        Activity app = getCocosAppActivity();
        if (app == null) {
            return;
        }

        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", app.getPackageName(), null));
            app.startActivity(localIntent);
        } catch (Exception e) {
            gotoInstalledAppList();
        }
    }

    /**
     * Failures are swallowed here without any output.
     */
    private static void gotoInstalledAppList() {
        Activity app = getCocosAppActivity();
        if (app == null) {
            return;
        }

        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            app.startActivity(localIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Request codes for startActivityForResult. Whatever handles onActivityResult must compare
     * against these same values.
     */
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 991;
    public static final int REQUEST_CODE_TAKE_PHOTO = 992;
    public static final int REQUEST_CODE_CROP = 993;

    private static BGAPhotoHelper mBgaHelper;

    /**
     * Created once per process, on first use, with photos stored under the app cache directory.
     * The crop size set by choosePhoto or takePhotoByCamera stays on this shared helper.
     */
    public static BGAPhotoHelper getBGAPhotoHelper() {
        if (mBgaHelper == null) {
            File takePhotoDir = new File(getApplicationContext().getCacheDir().getAbsolutePath(), "BGAPhotoPickerTakePhoto");
            mBgaHelper = new BGAPhotoHelper(takePhotoDir);
        }
        return mBgaHelper;
    }

    /**
     * Picks from external image media. The read and write grant flags are added only above Android
     * M.
     */
    public static Intent getChooseSystemGalleryIntent() {
        Intent intentPick = new Intent(Intent.ACTION_PICK);
        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intentPick.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return  intentPick;
    }

    /**
     * Stores the crop size, then opens the gallery picker. Before initAppActivity the activity is
     * null, and the resulting NullPointerException is printed and reported.
     */
    public static void choosePhoto(int width, int height) {
        try {
            Activity activity = getCocosAppActivity();
            getBGAPhotoHelper().setCropImageWidthHeight(width,height);
            Intent intentPick = getChooseSystemGalleryIntent();
            activity.startActivityForResult(intentPick, REQUEST_CODE_CHOOSE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            SystemUtils.reportError(e);
        }
    }

    /**
     * Returns false when there is no activity, unlike the single-permission overload. Returns true
     * when PermissionUtil gives a null or empty list for these permissions.
     */
    public static boolean checkHasPermission(String[] permission) {
        if (mActivity == null) {
            return false;
        }

        List<String > reqPermission = PermissionUtil.getInstance().checkSelfPermission(mActivity, permission);
        if (reqPermission == null || reqPermission.size() <=0) {
            return true;
        } else {
            return  false;
        }
    }

    /**
     * When CAMERA is not granted, this call only requests it with request code 1 and returns; the
     * camera opens on a later call after the grant. The crop size is stored first either way.
     */
    public static void takePhotoByCamera(int width, int height) {
        if (mActivity == null) {
            return;
        }
        try {
            Activity activity = mActivity;
            BGAPhotoHelper helper = getBGAPhotoHelper();
            helper.setCropImageWidthHeight(width,height);

            String [] permissionName = new String[] {Manifest.permission.CAMERA};

            boolean ret = checkHasPermission(permissionName);
            if (ret == false) {
                ActivityCompat.requestPermissions(activity, permissionName, 1);
                return ;
            }

            try {
                Intent takePhotoIntent = helper.getTakePhotoIntent();
                activity.startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            SystemUtils.reportError(e);
        }
    }


    /**
     * Below Android M, permissions are granted at install time, so true is returned without
     * asking. On newer versions, true means the request dialog was asked for, not that the
     * permission was granted. The method returns false only when there is no activity.
     */
    public static boolean requestApplyPermission(String permission) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }

        Activity activity = getCocosAppActivity();
        if (activity == null) {
            return  false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return true;

    }

    /**
     * permissions is a ";"-separated list: "a;b" requests two permissions in one dialog. Results
     * arrive with request code 1, the same as the single form.
     */
    public static boolean requestApplyPermissionMulti(String permissions) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }

        String[] perArr = permissions.split(";");
        Activity activity = getCocosAppActivity();
        if (activity == null) {
            return  false;
        }

        ActivityCompat.requestPermissions(activity, perArr, 1);
        return true;
    }

    /**
     * Falls back to the stored "tempUUID" value when getDeviceID gives fewer than 8 characters. If
     * that is also too short, it returns "ab" plus the current time in milliseconds.
     */
    public static String getSafeDeviceid() {
        try {
            String deviceId = getDeviceID();
            if (deviceId.length() < 8) {
                deviceId  = Cocos2dxHelper.getStringForKey("tempUUID","");
            }
            if (deviceId.length() < 8) {
                // This fallback is not stored, so each such call returns a different value.
                return "ab" + System.currentTimeMillis();
            }

            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "ab" + System.currentTimeMillis();
        }
    }

    /**
     * Each character is drawn uniformly from the 62-character table. A length of 0 or less gives
     * "".
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

        for (int i= 0; i<length; i++) {
            int number=random.nextInt(62);
            stringBuffer.append(chars[number]);
        }

        return stringBuffer.toString();
    }

    /**
     * Tries sources in order until one gives a usable value: the in-memory saved id, the telephony
     * device id when READ_PHONE_STATE is granted, the Android ID, the MAC address, and the
     * "self_deviceid" entry in AppConfig. As a last resort it makes a new id of "zyu" plus 14
     * random characters, 17 in all, and writes it to AppConfig. The result is then cached in
     * memory, so later calls in this process return it directly.
     */
    public static String getDeviceID() {
        String returnId = getSavedDeviceID();
        if (returnId != null && !returnId.equals("")) {
            return returnId;
        }

        try {
            TelephonyManager tm;
            tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Unlike getIMEI, this permission check is not limited to Android O and later.
                if (PermissionUtil.getInstance().checkSelfPermission(sApplicationContext, android.Manifest.permission.READ_PHONE_STATE))
                    returnId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // "unknown" is treated the same as an empty id.
            if (returnId == null || returnId.equals("") || returnId.equals("unknown")) {
                returnId = getAndroidID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (returnId == null || returnId.equals("")) {
                returnId = getMacAddress();
                // A MAC equal to this fixed value counts as no id.
                if (returnId != null && returnId.equals("02:00:00:00:00:00")) {
                    returnId = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (returnId == null || returnId.equals("")) {
                // Holds the id generated on an earlier run, so that id survives restarts even when
                // the earlier sources give nothing.
                returnId = AppConfig.getAppConfig(sApplicationContext).get("self_deviceid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (returnId == null || returnId.equals("") || returnId.equals("unknown")) {
            returnId = "zyu" + getRandomString(14);

            try {
                AppConfig.getAppConfig(sApplicationContext).set("self_deviceid",returnId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (returnId != null && !returnId.equals("")) {
            saveDeviceID(returnId);
        }
        return returnId;
    }

    /**
     * Renders the full stack trace into a string. The PrintWriter is closed even if printing
     * throws.
     */
    private static String getStackTrace(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            tr.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Role id set by the game through setUid. When non-empty, it is added to each analytics event
     * as "roleId" and included in error reports.
     */
    private static String sUid = "";

    public static void setUid(String uid) {
        sUid = uid;
    }

    /**
     * Ignores null. Otherwise it sends toString() as the reason along with the full stack trace,
     * and catches anything thrown while reporting.
     */
    public static void reportError(Exception e) {
        if (e == null) {
            return;
        }
        try {
            String reason = e.toString();
            String stackTrace = getStackTrace(e);
            SystemUtils.reportError(reason, stackTrace);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Sends one GET on a new thread. httpGet only prints the response; nothing is returned.
     */
    public static void getMyIP() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                SystemUtils.httpGet("http://ip.taobao.com/service/getIpInfo.php?ip=myip");
            }
        };
        new Thread(run).start();
    }

    /**
     * Makes a blocking call with a new OkHttpClient each time, so it must not run on the main
     * thread. The body is returned for any HTTP status; only exceptions give "". The response is
     * closed by try-with-resources.
     */
    public static String httpGet(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            String respStr = response.body().string();
            System.out.println("the http ret is " + respStr);
            return respStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends para as a form-encoded POST and blocks until the response arrives. A null map sends an
     * empty form. The response body and any failure are only printed.
     */
    public static void httpPost(String url, HashMap<String, String> para) {
        OkHttpClient client = new OkHttpClient();
        //创建表单请求体
        FormBody.Builder formBody = new FormBody.Builder();

        if (para != null) {
            for (String key : para.keySet()) {
                formBody.add(key, para.get(key));
            }
        }

        final Request request = new Request.Builder().post(formBody.build()).url(url).build();
        try (Response response = client.newCall(request).execute()) {
            System.out.println(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * curErrorReportCount counts error reports sent to the log server. Once it reaches
     * maxErrorReportCount (10), further errors go only to GameAgent.
     */
    static int maxErrorReportCount = 10;
    public static int curErrorReportCount = 0;
    /**
     * Does nothing when no error was reported. Otherwise it resets the counter, which reopens the
     * cap of 10, and reports on a new thread how many errors came before, along with
     * ProjectConfig.HOT_UPDATE_ERROR_FLAG.
     */
    public static void successEnterCocosReport() {
        int oldReportCount = curErrorReportCount;
        if (oldReportCount == 0) {
            return;
        }

        // The notice itself goes through reportError, so the counter reads 1 once it has been
        // sent.
        curErrorReportCount = 0;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String error = " just notice succeed after " + oldReportCount + "  updateFlag " + ProjectConfig.HOT_UPDATE_ERROR_FLAG;
                SystemUtils.reportError(error, "");
            }
        };
        new Thread(run).start();
    }

    public static boolean isHuaWeiDevice() {
        String brand = Build.BRAND.toLowerCase();
        boolean huawei = (brand.contains("OCE")  || brand.contains("huawei") || brand.contains("honor"));
        return huawei;
    }


    /**
     * Shortcut that includes the device identifiers.
     */
    public static void reportBiLog(JSONObject jsonObject) {
        reportBiLog(jsonObject, true);
    }

    /**
     * Builds {"type", "sub_type", "extra"}, leaving out null or empty parts. It sends the result
     * on a new thread because the send blocks.
     */
    public static void reportBiLog(String type , String subType, String extra) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            if (subType != null && !subType.equals("")) {
                jsonObject.put("sub_type", subType);
            }
            if (extra != null && !extra.equals("")) {
                jsonObject.put("extra", extra);
            }

            Runnable run = ()->{
                SystemUtils.reportBiLog(jsonObject);
            };
            new Thread(run).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBiLog(String type , String subType) {
        reportBiLog(type, subType , "");
    }

    /**
     * Tag set once per process by the first reportBiLog call with enableLog false, then attached
     * as "randFlag" to every later event. For example, channel "12", version "1.0.0", model "M1"
     * and brand "B" give "12-1.0.0-M1B". If building the tag throws, 10 random characters are used
     * instead.
     */
    public static String srandUniqueStrFlag;

    /**
     * Adds device and app fields to jsonObject in place. It then places the object as a string
     * under "content" in a wrapper object, which is sent as the form field "data". The call
     * blocks, and null input does nothing.
     */
    public static void reportBiLog(JSONObject jsonObject, Boolean enableLog) {
        if (jsonObject == null) {
            return;
        }

        // Calls with enableLog true never set the tag, so events sent before the first false call
        // carry no "randFlag".
        if (srandUniqueStrFlag == null && enableLog == false) {
            try {
                srandUniqueStrFlag = getChannelID() + "-" + getAppVersion() + "-" + Build.MODEL.trim() + Build.BRAND.trim();
            }catch (Exception e) {
                srandUniqueStrFlag = getRandomString(10);
            }

        }

        try {
            String channel = getChannelID();

            // The device id, IMEI and Android ID are added only when enableLog is true. "deviceId"
            // and "deviceID" carry the same value.
            if (enableLog) {
                String devId = getDeviceID();
                jsonObject.put("deviceId", devId);
                jsonObject.put("deviceID", devId);
                jsonObject.put("imei", getIMEI());
                jsonObject.put("androidId", getAndroidID());
            }
            jsonObject.put("abi", getABI());
            jsonObject.put("osVerion", Build.VERSION.RELEASE);

            jsonObject.put("appChannel", channel);
            jsonObject.put("phoneModel", android.os.Build.MODEL);
            jsonObject.put("phoneBrand", Build.BRAND);
            jsonObject.put("phoneOs", "android");
            jsonObject.put("appVersion", getAppVersion());
            if (!"".equals(sUid)) {
                jsonObject.put("roleId", sUid);
            }

            if (srandUniqueStrFlag != null) {
                jsonObject.put("randFlag", srandUniqueStrFlag);
            }

            Date now = new Date();
            // A new formatter is made on each call, using the device's default locale and time
            // zone and no milliseconds, unlike TIME_FORMATTER.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = formatter.format(now);
            jsonObject.put("logTime", dateStr);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // If adding the fields failed partway, whatever was added so far is still sent.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appId", "YOUR_LOG_APP_ID");
            jsonObj.put("content", jsonObject.toString());

            // Analytics use env 1 in production and 3 otherwise. Error reports below use the
            // strings "0" and "2".
            int env = ProjectConfig.isProduct ? 1 : 3;
            jsonObj.put("env", env);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data", jsonObj.toString());

            String reportUrl = "https://log-report.example:11241/log";
            httpPost(reportUrl, map);
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every call goes to GameAgent first. Only the first maxErrorReportCount calls since the last
     * reset are also posted to the log server and then sent as a "java_error" analytics event with
     * device identifiers. Both posts block the calling thread.
     */
    public static void reportError(String reason, String stackTrace) {

        try {
            GameAgent.setGameType(1);
            GameAgent.postException(6, "", reason, stackTrace, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The counter is checked and raised before the posts, so with a cap of 10 the 11th call
        // stops after GameAgent.
        if (curErrorReportCount >= maxErrorReportCount) {
            return;
        }
        curErrorReportCount ++;
        // Fetching the channel and device id here may run their full lookups when they are not
        // cached.
        String channel = getChannelID();
        String uid = sUid;
        String deviceDesc = Build.MODEL + Build.BRAND;
        String deviceId = getDeviceID();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", "YOUR_LOG_APP_ID");
            jsonObject.put("content",
                    "java error report errorCount" + curErrorReportCount
                    + " channel:" + channel + "deviceid:" + deviceId + " phone" + deviceDesc + " uid: " + uid + " reason: " + reason + stackTrace);
            String env = ProjectConfig.isProduct ? "0" : "2";
            jsonObject.put("env", env);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data", jsonObject.toString());

            String reportUrl = "https://log-report.example:11241/log";
            httpPost(reportUrl, map);
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Failures of the analytics event are ignored.
        try {
            JSONObject obj = new JSONObject();
            obj.put("type","java_error");
            obj.put("curErrorReportCount", curErrorReportCount);
            obj.put("error", reason);
            reportBiLog(obj);
        } catch (Exception e) {

        }
    }

    /**
     * TIRAMISU is API level 33.
     */
    public static boolean checkAboveAndroid13() {
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU) {
            return  true;
        }
        return  false;
    }

    public static void addAppWidget() {
    }

    public static boolean checkHasAddWidget() {
        return false;
    }

    /**
     * Goes through checkHasPermission, so it returns true while no activity is set.
     */
    public static boolean hasWriteExternalPermission() {
        int result = SystemUtils.checkHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return  result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Kept in memory only. It is lost when the process ends, and getDeviceID then repeats its
     * lookup.
     */
    public static String s_savedDeviceId;
    public static void saveDeviceID(String deviceID) {
        try {
            s_savedDeviceId = deviceID;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static  String getSavedDeviceID() {
        try {
            if (s_savedDeviceId != null) {
                return s_savedDeviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public static void goToMarket() {
        String packageName = getPackageName();
        goToOtherAppMarket(packageName);
    }


    /**
     * Opens the store details page through a market: Uri, and falls back to a web details page
     * when no app handles market:. Does nothing when neither resolves. NEW_TASK is needed because
     * the application context starts the activity.
     */
    public static void goToOtherAppMarket(String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        intent.setData(uri);
        if (intent.resolveActivity(sApplicationContext.getPackageManager()) != null) {
            sApplicationContext.startActivity(intent);
        } else {
            uri = Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + packageName);
            intent.setData(uri);
            if (intent.resolveActivity(sApplicationContext.getPackageManager()) != null) {
                sApplicationContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens any Uri, such as a custom scheme, in whichever app handles it. Any failure, including
     * having no handler, is printed and reported.
     */
    public static void goToOtherAppByScheme(String schemeStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeStr));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sApplicationContext.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * True when ro.secure reads "0" or any of the listed su paths exists. Returns false on an
     * exception.
     */
    public static boolean isRoot() {
        try {
            if(getroSecureProp() == 0){
                return true;
            }

            return isSUExist();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private static boolean isSUExist(){
        String[] paths = { "/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su" };
        for (String path : paths) {
            File f = new File(path);
            boolean fileExists = f.exists();
            if (fileExists) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 only when the property is exactly "0"; null or any other value gives 1.
     */
    private static int getroSecureProp(){
        int result = 1;
        String roSecure = CommandUtil.getSingleInstance().getProperty("ro.secure");
        if(roSecure != null && "0".equals(roSecure)){
            result = 0;
        }
        return result;
    }

    /**
     * From Lollipop, returns the first entry of SUPPORTED_ABIS, which is the preferred ABI.
     * Returns "" when no value is available or reading throws.
     */
    public static String getABI() {
        String cpuABI = "";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cpuABI = Build.SUPPORTED_ABIS[0];
            } else {
                cpuABI = android.os.Build.CPU_ABI;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cpuABI != null) {
            return cpuABI;
        }
        return "";
    }

    /**
     * Applies only to the full channel id "12": any url containing the target path is replaced by
     * a fixed page. Other urls, and all urls on other channels, pass through unchanged.
     */
    public static String changeVivoPrivateUrl(String url){
        if (!SystemUtils.isVivoChannel()) {
            return url;
        }

        String targetStr = "zhiyin_share_html/2_zhiyin_private.html";
        if (url.indexOf(targetStr) != -1) {
            return  "https://webshow.example/share_html/2_private_vivo.html";
        }
        return url;

    }


    /**
     * True if either coarse or fine location is granted. False before initAppActivity.
     */
    public static boolean checkHasLocationPermission() {
        if (SystemUtils.checkHasPermission(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return true;
        } else if (SystemUtils.checkHasPermission(new String[] {Manifest.permission.ACCESS_FINE_LOCATION})) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the full channel id, not its big channel, so a sub-channel id does not match.
     */
    public static boolean isVivoChannel() {
        String channelID = SystemUtils.getChannelID();

        if (channelID != null && channelID.equals("12")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value saved on an earlier run if there is one. Otherwise it calls the app store
     * provider's "read_channel" method. A JSON code of 0 saves and returns "value"; any other code
     * returns "message" without saving it. With no reply or on an exception, it returns what the
     * preference read gave, null or "".
     */
    public static String readChannelVivo(Context context, String packageName) {
        String value = read(context);
        if(!TextUtils.isEmpty(value)) {
            return value;
        }

        try {
            Bundle b = new Bundle();
            b.putString("package_name", packageName);
            Uri uri = Uri.parse("content://com.bbk.appstore.provider.appstatus");
            ContentResolver mContentResolver = context.getContentResolver();
            Bundle bd = mContentResolver.call(uri, "read_channel", null, b);
            if (bd != null) {
                String channelValue = bd.getString("channelValue");
                Log.i("channel", "channelValue:" + channelValue);
                JSONObject jsonObject = new JSONObject(channelValue);
                int code = jsonObject.optInt("code");
                if(0 == code) {
                    value = jsonObject.optString("value");
                    save(context, value);
                    Log.i("appInfo", "value:" + value);
                } else {
                    value = jsonObject.optString("message");
                    Log.i("appInfo", "message:" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return value;
    }

    /**
     * Uses its own preferences file, separate from the "channel" file used by __getChannelID.
     * apply() writes to disk asynchronously.
     */
    private static void save(Context context,String value){
        SharedPreferences sp = context.getSharedPreferences("com.bbk.appstore_install_referrer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sp.edit();
        editor.putString("channel", value);
        editor.apply();
    }

    private static String read(Context context){
        SharedPreferences sp = context.getSharedPreferences("com.bbk.appstore_install_referrer", Context.MODE_PRIVATE);
        return sp.getString("channel",null);
    }


    /**
     * Queries the market provider with the package name. Column 4 of the first row holds JSON
     * whose "channel" field is the sub-channel. The sub-channel is saved under "sub_channel", the
     * raw JSON is kept in huaweiFenbaoTrackId, and a "huawei_shop" event is posted on a new
     * thread. Returns null when the provider is absent, has too few columns, or its JSON lacks
     * "channel". Other exceptions reach the caller.
     */
    @SuppressLint("LongLogTag")
    private static String getHuaweiSubChannelFromAppMarket(String packageName) {
        String sub_channel = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        String selectionArg[] = {packageName};//要查询应用的包名PackageName
        Cursor cursor = null;
        String returnStr = null;
        try {
            cursor = contentResolver.query(uri, null, null, selectionArg, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Four or fewer columns mean the store does not support this query.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    returnStr = cursor.getString(INDEX_TRACKID);
                } else {
                    // appgallery 不支持
                    Log.e("OAIDHelper", "appgallery not support");
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(returnStr)) {
            try {
                JSONObject jsonObject = new JSONObject(returnStr);
                sub_channel = jsonObject.getString("channel");

                SharedPreferences sp = getApplicationContext().getSharedPreferences("channel", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sub_channel", sub_channel);
                editor.apply();
                Log.i("huawei_sub_channel====", sub_channel);

                JSONObject obj = new JSONObject();
                obj.put("type","huawei_shop");
                obj.put("trackId", returnStr);
                huaweiFenbaoTrackId = returnStr;

                // Sent with enableLog false, so device identifiers are left out and this call can
                // set srandUniqueStrFlag. If its getChannelID call runs the lookup again, it finds
                // the "sub_channel" just saved, because apply() updates the in-memory preferences
                // at once.
                Runnable run = ()->{
                    SystemUtils.reportBiLog(obj, false);
                };
                new Thread(run).start();

            } catch (JSONException e) {
                e.printStackTrace();
                // In this case neither the preference nor the track id has been set.
                return null;
            }
        }
        return sub_channel;
    }


    /**
     * Gives the same result as isHuaweiChannel.
     */
    public static boolean isNeedReportHuaweiAnalyze() {
        if (!isHuaweiChannel()) {
            return  false;
        }

        return  true;
    }

    /**
     * Returns "" for a missing key or any failure.
     */
    public static String getPreferenceString(Context context, String setting_name, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(setting_name, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
