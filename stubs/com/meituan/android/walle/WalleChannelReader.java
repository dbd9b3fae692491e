// Stand-in for the Walle channel reader: the channel is written by a packaging tool into a
// signed APK's signing block; APKs built here carry none, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
