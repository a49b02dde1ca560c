// Stand-in for an ad SDK internal: the native ad loader that receives load errors.
package com.google.android.gms.internal.ads;

import app.ads.AdLoadError;

public class gk {
    public static String M3(AdLoadError error) {
        return null;
    }

    public void N3(String message, String adUnitId) {
    }
}
