// Stand-in for the OAID library: the OAID comes from the phone makers' services, which this host
// lacks, so every lookup fails at once.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
