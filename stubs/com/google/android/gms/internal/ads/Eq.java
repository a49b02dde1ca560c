// Stand-in for an ad SDK internal: a future callback.
package com.google.android.gms.internal.ads;

public interface Eq {
    void C(Throwable error);

    void s(Object result);
}
