// Stand-in for an ad SDK internal: a timeout task; it does nothing.
package com.google.android.gms.internal.ads;

public class uo implements Runnable {
    public uo(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
