package org.cocos2dx.lua;

import com.utils.SystemUtils;

public class ProjectConfig {
    // false: this is not a release build, so reports go to the test log environment.
    public static boolean isProduct = false;
    public static String HOT_UPDATE_ERROR_FLAG = "";
    /** Nothing creates one: SystemUtils reads it only when New_OAid is false. */
    public static OaidHelper oaidHelper;

    public interface OaidHelper {
        String getOAID();

        String getAAID();
    }

    /**
     * The game's writable folder on the device.
     */
    public static String getProjectRoot() {
        return SystemUtils.getApplicationContext().getFilesDir().getAbsolutePath();
    }
}
