// Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine (Lua VM, GL renderer) is not
// part of this build, so this is a plain Activity with the members the app's code calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private boolean mForeground = false;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.sActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForeground = true;
    }

    @Override
    protected void onPause() {
        mForeground = false;
        super.onPause();
    }

    public boolean isForeground() {
        return mForeground;
    }

    // There is no GL thread here: the runnable runs at once on the calling thread.
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
