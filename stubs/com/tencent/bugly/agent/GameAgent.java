// Stand-in for Bugly's game agent: its crash-report service can't be had here, so reports are
// written to the log (tag "GameAgent").
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {
    private static final String TAG = "GameAgent";
    private static int sGameType = 0;

    public static void setGameType(int gameType) {
        sGameType = gameType;
    }

    public static void postException(int category, String name, String reason, String stackTrace,
                                     boolean quit) {
        Log.e(TAG, "gameType " + sGameType + ", category " + category + ", " + name + ": " + reason
                + "\n" + stackTrace + (quit ? "\n(quit requested)" : ""));
    }
}
