// Stand-in for an ad SDK internal: telephony callback (un)registration helpers.
package com.google.android.gms.internal.ads;

import android.telephony.TelephonyManager;

import java.util.concurrent.Executor;

public final class N3 {
    public static void x(TelephonyManager manager, Executor executor, Tn callback) {
    }

    public static void w(TelephonyManager manager, Tn callback) {
    }
}
