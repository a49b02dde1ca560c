/*
 * Checked, so every caller of encrypt or decrypt has to handle it, and the cause keeps the
 * underlying cipher error.
 */
package com.github.brarovo.proxycore.encryption;

/**
 * A cipher failure: bad key material, or data that does not decrypt (wrong password, tampering).
 */
public final class CryptException extends Exception {
    public CryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
