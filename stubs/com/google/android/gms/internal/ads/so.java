// Stand-in for an ad SDK internal: the network type monitor; no job of the app registers it.
package com.google.android.gms.internal.ads;

public class so {
    public static void j(so monitor, int networkType) {
    }
}
