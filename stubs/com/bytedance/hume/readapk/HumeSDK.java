// Stand-in for the Toutiao (Hume) channel reader: the channel is written by a packaging tool into
// a signed APK; APKs built here carry none, so the channel is empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
