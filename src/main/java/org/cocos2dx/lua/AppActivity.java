package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sdk.wechat.WeChatAuth;
import com.syroTix.ZegoVoice;
import com.utils.BGAPhotoFileProvider;
import com.utils.BGAPhotoHelper;
import com.utils.SystemUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The launcher activity: it sets the Java side going for the Lua game.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * The Lua global function that gets the path of a cropped picture.
     */
    public static final String LUA_PHOTO_CALLBACK = "onPhotoCropResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.init(this);
        SystemUtils.initAppActivity(this);
        WeChatAuth.getInstance().registerApp(this);
        ZegoVoice.initializeAgoraEngine(this);
    }

    /**
     * A picked (991) or taken (992) picture is cropped at the size set by choosePhoto or
     * takePhotoByCamera; the crop (993) hands the cropped file's path to Lua.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        BGAPhotoHelper helper = SystemUtils.getBGAPhotoHelper();
        try {
            if (requestCode == SystemUtils.REQUEST_CODE_CHOOSE_PHOTO) {
                startActivityForResult(helper.getCropIntent(data.getData()), SystemUtils.REQUEST_CODE_CROP);
            } else if (requestCode == SystemUtils.REQUEST_CODE_TAKE_PHOTO) {
                Uri uri = BGAPhotoFileProvider.getUriForFile(this,
                        "com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider",
                        new File(helper.getCameraFilePath()));
                startActivityForResult(helper.getCropIntent(uri), SystemUtils.REQUEST_CODE_CROP);
            } else if (requestCode == SystemUtils.REQUEST_CODE_CROP) {
                final String path = helper.getCropFilePath();
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_PHOTO_CALLBACK, path);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            SystemUtils.reportError(e);
        }
    }
}
