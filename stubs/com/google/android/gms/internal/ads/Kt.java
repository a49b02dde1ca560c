// Stand-in for an ad SDK internal: an ad load callback.
package com.google.android.gms.internal.ads;

public interface Kt {
    void m(Object result);
}
