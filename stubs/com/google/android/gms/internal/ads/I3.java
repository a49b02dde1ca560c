// Stand-in for an ad SDK internal that reacts to a broadcast; no job of the app registers it.
package com.google.android.gms.internal.ads;

public class I3 {
    public void c() {
    }
}
