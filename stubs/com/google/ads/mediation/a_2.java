// Stand-in for an ad SDK mediation internal: the override flags for impressions (f) and clicks (n).
package com.google.ads.mediation;

public class a_2 {
    public boolean f;
    public boolean n;
}
