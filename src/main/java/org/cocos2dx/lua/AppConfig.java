/*
 * Stores string settings in a private SharedPreferences file named app_config. It does this
 * through one process-wide instance that is built on the first call.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key/value store that lasts across launches.
 */
public class AppConfig {
    private static AppConfig sAppConfig;
    private final SharedPreferences mPreferences;

    private AppConfig(Context context) {
        // Takes the application context, so the singleton does not hold on to the activity that
        // first asked for it.
        mPreferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sAppConfig == null) {
            sAppConfig = new AppConfig(context);
        }
        return sAppConfig;
    }

    /**
     * Returns null when the key was never set.
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void set(String key, String value) {
        // commit writes synchronously, so the value is on disk when set returns.
        mPreferences.edit().putString(key, value).commit();
    }
}
