// Stand-in for an ad SDK internal: the telephony display callback of the network type monitor.
package com.google.android.gms.internal.ads;

public class Tn {
    public Tn(so monitor) {
    }
}
