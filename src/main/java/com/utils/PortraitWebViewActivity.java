/*
 * Hosts a full-screen portrait WebView that loads a URL from the launching intent and, when asked,
 * exposes itself to page scripts as JSBridge so a page can close it. The three static launchers
 * build that intent, and onCreate builds the widgets, the WebView and its clients before loading
 * the page. A page's file-upload request reaches onShowFileChooser, which stores the page's
 * callback in mFilePathCallback, checks storage permissions and starts a picker or capture
 * activity. onActivityResult, or a video compression listener, later answers that callback and
 * clears it. A page's camera request is granted at once if the app already holds camera
 * permission; otherwise the permission is requested and the page is reloaded once it is granted.
 */
package com.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cd.tyms.quanquanhuanchang.R;
import com.permission.PermissionUtil;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PortraitWebViewActivity extends Activity {
    /**
     * Container taken from the layout; init adds the WebView it creates into it.
     */
    private ViewGroup mViewParent;
    private WebView mWebView;
    private ImageButton mExit;
    private TextView mTitle;
    /**
     * Upload callback the page is waiting on. Each path that answers it passes a value or null and
     * then sets it to null, and the page's chooser stays pending until it is called.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Tells the dialog's dismiss listener whether to cancel the pending callback. It is set false
     * just before dismissing to launch an activity, so the activity's result answers the page
     * rather than the dismissal.
     */
    private boolean resetCallback=true;
    /**
     * A "file:" URI string for the photo file made for a dialog camera capture, read back when
     * REQUEST_CODE_CAMERA returns.
     */
    private String mCameraPhotoPath;
    private String acceptTypes="video/*,image/*";
    /**
     * Request codes that let onActivityResult tell the flows apart; REQUEST_CODE_CAMERA_BY_HTML is
     * used only for a runtime permission request, not for an activity.
     */
    private static final int REQUEST_CODE_ALBUM = 10301;
    private static final int REQUEST_CODE_CAMERA = 10302;
    private static final int REQUEST_CODE_VIDEO_COMPRESS = 10303;
    private static final int REQUEST_CODE_CAMERA_BY_HTML = 10304;
    /**
     * Same object as this, kept so the anonymous chrome client can pass an Activity when
     * requesting permissions.
     */
    private Activity _context;
    private Dialog dialog;
    /**
     * Read from the launching intent. When true, the JSBridge interface is added, upload asks for
     * write permission too, and the capture and compress paths are used.
     */
    private boolean registerWebBridge= false;
    /**
     * Content URI prepared before a bridge-mode picker is launched. It is returned to the page
     * when that picker comes back OK without an intent.
     */
    private Uri imageUri=null;
    /**
     * Launch URL, also checked by the upload flow for "cameraVideoCompress" to choose the
     * compressing path.
     */
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _context= this;
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Window features must be requested before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_title_blue));
        }
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar; sticky immersive mode lets a swipe show it briefly before it
        // hides again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        try {
            // Build.VERSION.SDK is the API level as a string. A parse failure is swallowed and the
            // window simply isn't flagged for hardware acceleration.
            int currentapiVersion=Integer.parseInt(android.os.Build.VERSION.SDK);
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }catch (Exception e){}

        setContentView(R.layout.activity_portrait_webview);
        // The view found here is a ViewGroup; init adds the real WebView into it.
        mViewParent= findViewById(R.id.webView1);
        // initWidget must run first so mTitle exists for onPageFinished, and init must run before
        // loadUrl because it creates mWebView.
        initWidget();
        init();
        Intent intent= getIntent();
        if(intent!=null) {
            // The URL is kept in a field because onShowFileChooser checks it later.
            url= intent.getStringExtra("url");
            this.mWebView.loadUrl(url);
            // Only showWebRegisterJs sets this extra, so pages opened by the other launchers never
            // see JSBridge.
            registerWebBridge= intent.getBooleanExtra("registerWebBridge",false);
            if (registerWebBridge) {
                mWebView.addJavascriptInterface(this, "JSBridge");
            }
        }

    }

    /**
     * Page scripts call this as JSBridge.closeWeb() when the bridge is registered. Ending the
     * activity leads to onDestroy, which removes the interface and destroys the WebView.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void closeWeb() {
        finish();
    }

    /**
     * Copies the current page title into the header after a page finishes loading and after back
     * navigation.
     */
    private void changeWidgetState(WebView view){
        mTitle.setText(view.getTitle());
    }

    /**
     * Creates the WebView in code to fill the container, then attaches a chrome client for
     * permission and file-chooser requests, a web client for navigation and titles, and settings
     * for scripts, storage and caching.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(){
        mWebView= new WebView(this);
        mViewParent.addView(mWebView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClient(new WebChromeClient(){
            // Grants the request only when video capture is among the requested resources and
            // camera permission is already held. If it isn't held, the permission is requested and
            // this request is left unanswered; onRequestPermissionsResult reloads the page so it
            // asks again. Requests without video capture are denied.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                List<String> permissions = Arrays.asList(request.getResources());
                if ( permissions.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ) {
                    if (ContextCompat.checkSelfPermission(SystemUtils.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                        // Grants every resource in the request, so anything asked alongside video
                        // capture is granted with it.
                        request.grant(request.getResources());
                    }else{
                        ActivityCompat.requestPermissions(_context,
                                new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMERA_BY_HTML);
                    }
                } else {
                    request.deny();
                }
            }
            // Always returns true, telling WebView this activity will answer newFilePathCallback
            // itself, either later from an activity result or at once on failure.
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> newFilePathCallback, final FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request is answered with null first, so
                // that request ends as cancelled before the new one replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = newFilePathCallback;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if(acceptTypes!=null && acceptTypes.length > 0){
                            String str= Arrays.toString(acceptTypes);
                            PortraitWebViewActivity.this.acceptTypes= str.substring(1,str.length()-1);
                        }
                    }
                    String[] permission;
                    // Bridge mode writes capture output into Pictures, so it needs write access as
                    // well as read.
                    if (registerWebBridge){
                        permission= new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }else {
                        permission= new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    }
                    // PermissionUtil answers through passPermissons or forbidPermissons; the
                    // results arrive via onRequestPermissionsResult, which forwards them.
                    PermissionUtil.getInstance().chekPermissions(PortraitWebViewActivity.this,
                            permission, new PermissionUtil.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            if (registerWebBridge){
                                // The public Pictures directory with a trailing separator; capture
                                // file names are appended to it.
                                String base= Environment.getExternalStorageDirectory()+
                                        File.separator+ Environment.DIRECTORY_PICTURES+File.separator;
                                // Compress flow: the previous compression output is deleted first.
                                // The picked item then returns under REQUEST_CODE_VIDEO_COMPRESS,
                                // where videos are compressed before being handed to the page.
                                if(url.contains("cameraVideoCompress")){
                                    String path= "/storage/emulated/0/Movies/outVideo.mp4";
                                    File file= new File(path);
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    String fileName= "JPEG_"+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+ ".jpg";
                                    File file2= new File(base,fileName);
                                    imageUri= BGAPhotoFileProvider.getUriForFile(PortraitWebViewActivity.this,
                                            "com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider",
                                            file2);
                                    // setAcceptTypes calls setType, which clears the data URI
                                    // given here, so the picker is matched by MIME type alone.
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    setAcceptTypes(intent);

                                    // Wrapping the pick in ACTION_CHOOSER lets the user pick which
                                    // app handles it.
                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                                    PortraitWebViewActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE_VIDEO_COMPRESS);

                                }else{
                                    Intent intent;
                                    if(acceptTypes.equals("video/*")){
                                        String fileName= "VIDEO_"+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+ ".mp4";
                                        File file2= new File(base,fileName);
                                        imageUri= BGAPhotoFileProvider.getUriForFile(PortraitWebViewActivity.this,
                                                "com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider",
                                                file2);
                                        // EXTRA_OUTPUT makes the capture app write to imageUri.
                                        // When the result comes back OK without an intent,
                                        // onActivityResult falls back to imageUri.
                                        intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    } else{
                                        String fileName= "JPEG_"+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+ ".jpg";
                                        File file2= new File(base,fileName);
                                        imageUri= BGAPhotoFileProvider.getUriForFile(PortraitWebViewActivity.this,
                                                "com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider",
                                                file2);
                                        intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        setAcceptTypes(intent);
                                    }
                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                                    PortraitWebViewActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE_ALBUM);
                                }
                            }else{
                                // Outside bridge mode a plain pick is started with no chooser
                                // wrapper and no capture option.
                                Intent contentSelectionIntent= new Intent(Intent.ACTION_PICK);
                                setAcceptTypes(contentSelectionIntent);
                                PortraitWebViewActivity.this.startActivityForResult(contentSelectionIntent, REQUEST_CODE_ALBUM);
                            }
                        }
                        @Override
                        public void forbidPermissons() {
                            Toast.makeText(PortraitWebViewActivity.this, "上传图片需要您开启外部存储权限", Toast.LENGTH_SHORT).show();
                            if (mFilePathCallback != null) {
                                mFilePathCallback.onReceiveValue(null);
                                mFilePathCallback = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building or starting the pick also answers null, so the
                    // page is not left waiting.
                    Log.d("CustomChooserActivity", "chekPermissions Exception " + e.getMessage());
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView rather than
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                changeWidgetState(view);
            }
        });
        WebSettings webSettings = mWebView.getSettings();

        try {
            // JavaScript is needed both for pages and for the JSBridge interface.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Each load is fetched from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // createInstance must come before getInstance, which throws if no instance exists.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Finds the header widgets. The exit button calls Activity's own onBackPressed through super,
     * skipping onKeyDown's web history handling, so it leaves the activity at once.
     */
    private void initWidget(){
        mExit=findViewById(R.id.btnExit);
        mTitle=findViewById(R.id.textTitle);
        mTitle.setText("");
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PortraitWebViewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key first steps back through web history and only closes the activity when
        // there is no earlier page.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(mWebView!=null&&mWebView.canGoBack()){
                mWebView.goBack();
                // goBack loads asynchronously, so this may still show the old title;
                // onPageFinished sets it again once the earlier page loads.
                changeWidgetState(mWebView);
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the bridge before destroying the WebView, then nulls the field so onKeyDown's null
     * check skips it.
     */
    @Override
    protected void onDestroy() {
        if(mWebView!=null){
            if (registerWebBridge){
                mWebView.removeJavascriptInterface("JSBridge");
            }
            registerWebBridge= false;
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView= null;
        }
        super.onDestroy();
    }
    /**
     * Starts this activity from the game engine's current activity after the URL passes through a
     * SystemUtils rewrite; the bridge is not registered.
     */
    public static void showWeb(String url){
        url=SystemUtils.changeVivoPrivateUrl(url);
        Intent intent=new Intent();
        intent.setClass(Cocos2dxHelper.getActivity(), PortraitWebViewActivity.class);
        intent.putExtra("url",url);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * Same as showWeb but also sets registerWebBridge, turning on JSBridge and the bridge upload
     * paths.
     */
    public static void showWebRegisterJs(String url){
        url= SystemUtils.changeVivoPrivateUrl(url);
        Intent intent=new Intent();
        intent.setClass(Cocos2dxHelper.getActivity(), PortraitWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("registerWebBridge",true);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * Starts the activity from any given context with the URL unchanged and no bridge.
     */
    public static void showWebWithContext(Context context,String url){
        Intent intent=new Intent();
        intent.setClass(context, PortraitWebViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    /**
     * Builds the album/camera dialog once and reuses it on later calls. Any dismissal that doesn't
     * lead to a launched activity answers the pending callback with null.
     */
    private void showChooserDialog() {
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setTitle(R.string.file_chooser);
            dialog.setContentView(R.layout.dialog_chooser_layout);
            if(dialog.getWindow()!=null){
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a dismissal with resetCallback still true cancels the upload; the
                    // option handlers clear it when they launch an activity.
                    if (resetCallback && mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                    // Restored so the next dismissal cancels by default again.
                    resetCallback = true;
                }
            });
            dialog.findViewById(R.id.text_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss so the listener doesn't cancel the callback that the
                    // album result will answer.
                    resetCallback = false;
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_PICK);
                    // The album option always picks images, whatever acceptTypes holds.
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    PortraitWebViewActivity.this.startActivityForResult(i, REQUEST_CODE_ALBUM);
                }
            });
            dialog.findViewById(R.id.text_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a permission is missing, it is requested and the dialog dismissed with
                    // resetCallback true, so the page gets null and the user must start again
                    // after granting.
                    if(!SystemUtils.checkHasPermissionBool(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        SystemUtils.requestApplyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        Toast.makeText(PortraitWebViewActivity.this,"请在授予文件权限以后再使用相机功能",Toast.LENGTH_SHORT).show();
                        resetCallback = true;
                        dialog.dismiss();
                        return ;

                    }
                    if(!SystemUtils.checkHasPermissionBool(Manifest.permission.CAMERA)){
                        SystemUtils.requestApplyPermission(Manifest.permission.CAMERA);
                        Toast.makeText(PortraitWebViewActivity.this,"请在授予相机权限以后在使用相机功能",Toast.LENGTH_SHORT).show();
                        resetCallback = true;
                        dialog.dismiss();
                        return ;
                    }
                    resetCallback = false;
                    dialog.dismiss();
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(PortraitWebViewActivity.this.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            // createImageFile throws IOException when the file can't be created;
                            // photoFile then stays null and no capture starts.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The "file:" prefix makes Uri.parse in onActivityResult produce a
                            // file URI for this path.
                            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            PortraitWebViewActivity.this.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
                        }
                    }
                }
            });
        }
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK goes to the else branch and answers null.
        if (resultCode == RESULT_OK) {
            Uri[] result = null;
            switch (requestCode) {
                case REQUEST_CODE_ALBUM:
                    // An OK result without an intent returns imageUri in bridge mode, otherwise
                    // null.
                    if(data==null){
                        if(registerWebBridge && imageUri!=null){
                            result= new Uri[]{imageUri};
                        }else{
                            result= null;
                        }
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(result);
                            mFilePathCallback=null;
                        }
                    } else{
                        // getDataString holds the picked item's URI; if it is null, the page
                        // receives null.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            result = new Uri[]{Uri.parse(dataString)};
                            Log.d("CustomChooserActivity", dataString);
                        }
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(result);
                            mFilePathCallback=null;
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (mCameraPhotoPath != null) {
                        // Returns the path saved when the capture started, whatever the result
                        // intent holds.
                        result = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        Log.d("CustomChooserActivity", mCameraPhotoPath);
                    }
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(result);
                        mFilePathCallback=null;
                    }
                    break;
                case REQUEST_CODE_VIDEO_COMPRESS:
                    if(data==null){
                        if(registerWebBridge && imageUri!=null){
                            result= new Uri[]{imageUri};
                        }else{
                            result= null;
                        }
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(result);
                            mFilePathCallback=null;
                        }
                    } else{
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            // The picked URI is resolved to a file path and its extension looked
                            // up. For example, ".../clip.mp4" gives "mp4", then "video/mp4", which
                            // contains "video", so it is compressed. A ".jpg" gives "image/jpeg"
                            // and is returned as picked.
                            String videoOrginalPath= FileToUriUtil.getRealPathFromUri_AboveApi19(this,Uri.parse(dataString));
                           String endFix= videoOrginalPath.substring(videoOrginalPath.lastIndexOf(".")+1);
                            String type= MimeTypeMap.getSingleton().getMimeTypeFromExtension(endFix);
                            if(type != null && type.contains("video")){
                                //视频压缩
                                File videoFile= new File("/storage/emulated/0/Movies/outVideo.mp4");
                                if(videoFile.exists()){
                                    videoFile.delete();
                                }
                                // Compression runs asynchronously. The callback stays pending here
                                // and is answered only in onSuccess or onFail.
                                VideoCompress.compressVideoLow(videoOrginalPath, "/storage/emulated/0/Movies/outVideo.mp4", new VideoCompress.CompressListener() {
                                    @Override
                                    public void onStart() {
                                    }
                                    @Override
                                    public void onSuccess() {
                                        // The output file is mapped to a content URI; if it can't
                                        // be, the page receives null.
                                        Uri outPutFile= FileToUriUtil.getImageContentUri(PortraitWebViewActivity.this,new File("/storage/emulated/0/Movies/outVideo.mp4"));
                                        Uri[] result = null;
                                        if (outPutFile != null) {
                                            result = new Uri[]{outPutFile};
                                        }
                                        if (mFilePathCallback != null) {
                                            mFilePathCallback.onReceiveValue(result);
                                            mFilePathCallback=null;
                                        }
                                    }
                                    @Override
                                    public void onFail() {
                                        if (mFilePathCallback != null) {
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback=null;
                                        }
                                    }
                                    @Override
                                    public void onProgress(float percent) {
                                        //Progress
                                    }
                                });
                            }else{
                                Uri[] result2 = null;
                                // dataString was already checked non-null above, so this branch
                                // always builds a one-element result.
                                if (dataString != null) {
                                    result2 = new Uri[]{Uri.parse(dataString)};
                                    Log.d("CustomChooserActivity", dataString);
                                }
                                if (mFilePathCallback != null) {
                                    mFilePathCallback.onReceiveValue(result2);
                                    mFilePathCallback=null;
                                }
                            }

                        }
                    }
                    break;
            }

        } else{
            // Cancelled or failed activities answer null, which ends the page's upload and lets it
            // open a chooser again.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback=null;
            }
        }
    }

    /** A picker takes one accepted type as its type, several as a list under any type. */
    private void setAcceptTypes(Intent intent) {
        intent.setType(acceptTypes.contains(",") ? "*/*" : acceptTypes)
                .putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.split(",\\s*"));
    }

    /**
     * Makes a file in the public Pictures directory. createTempFile adds a generated part between
     * the "JPEG_<timestamp>_" prefix and ".jpg", so repeated calls in the same second still get
     * different files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Every result is forwarded to PermissionUtil, which drives the chekPermissions callbacks. The
     * camera request from a page is handled here too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode,grantResults);
        if (requestCode==REQUEST_CODE_CAMERA_BY_HTML){
            boolean hasDenied=false;
            // Any single denial blocks the reload. An empty result array, which Android delivers
            // when a request is interrupted, leaves hasDenied false and so also reloads.
            for (int grantResult:grantResults){
                if(grantResult== PackageManager.PERMISSION_DENIED){
                    hasDenied= true;
                }
            }
            if (!hasDenied){
                // Reloading lets the page ask for the camera again, and onPermissionRequest then
                // grants it because the permission is now held.
                mWebView.reload();
            }
        }
    }
}
