package org.cocos2dx.lua;

import android.content.Context;

import com.utils.SystemUtils;

import java.io.File;

public class HotUpdateAdapter {
    /**
     * True when the APK at path exists and carries this version code.
     */
    public static boolean checkAPKIsExists(Context context, String path, int versionCode) {
        return new File(path).exists() && SystemUtils.getApkVersionCode(path) == versionCode;
    }
}
