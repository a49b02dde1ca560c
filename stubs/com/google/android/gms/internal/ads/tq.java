// Stand-in for an ad SDK internal: a holds the platform level it checks.
package com.google.android.gms.internal.ads;

public final class tq {
    public static int a;
}
