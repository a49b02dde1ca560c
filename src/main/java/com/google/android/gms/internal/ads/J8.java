package com.google.android.gms.internal.ads;

/**
 * A cipher failure: bad key material, or data that does not decrypt (wrong password, tampering).
 */
public final class J8 extends Exception {
    public J8(String message, Throwable cause) {
        super(message, cause);
    }
}
