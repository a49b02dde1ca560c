// Stand-in for an ad SDK internal: a loaded interstitial (c = its remote callback).
package com.google.android.gms.internal.ads;

import e1.K_2;

public class r8 extends h1.a_2 {
    public K_2 c;
}
