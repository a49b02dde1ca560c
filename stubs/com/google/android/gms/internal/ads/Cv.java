// Stand-in for an analytics internal: n holds the session tracker.
package com.google.android.gms.internal.ads;

public class Cv {
    public Object n;
}
