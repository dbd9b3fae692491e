// Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not part of this build):
// the running activity and the engine's stored strings, kept in "Cocos2dxPrefsFile".
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    static Activity sActivity = null;

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getStringForKey(String key, String defaultValue) {
        return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
