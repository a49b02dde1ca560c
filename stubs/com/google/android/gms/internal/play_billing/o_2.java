// Stand-in for the billing library's logger: it logs nothing.
package com.google.android.gms.internal.play_billing;

public class o_2 {
    public static void e(String tag, String message) {
    }
}
