// Stand-in for the ad SDK's logger: it logs nothing.
package com.google.android.gms.internal.ads;

public class H9 {
    public static void l(String message) {
    }

    public static void o(String message, Throwable error) {
    }

    public static void r(String message, Throwable error) {
    }

    public static void s(String message, Throwable error) {
    }
}
