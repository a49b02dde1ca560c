// Stand-in for the ad SDK's entry point: it starts nothing, so no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void a(Context context) {
    }
}
