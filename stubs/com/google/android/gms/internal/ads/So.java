// Stand-in for an ad SDK internal: the mediation banner listener that forwards to f9.
package com.google.android.gms.internal.ads;

import app.ads.AdLoadError;
import app.ads.mediation.MediationBannerCallback;

public class So implements MediationBannerCallback {
    public Object f;
    public Object n;
    public Object o;

    public void g(AdLoadError error) {
    }
}
