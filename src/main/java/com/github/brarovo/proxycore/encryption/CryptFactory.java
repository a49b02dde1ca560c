/*
 * Maps a cipher name to a new AesCrypt keyed from the password; any other name, including one in
 * different letter case, throws IllegalArgumentException.
 */
package com.github.brarovo.proxycore.encryption;

/**
 * The ciphers the settings offer, by their Shadowsocks names; a new instance for each channel.
 */
public final class CryptFactory {
    public static ICrypt get(String name, String password) {
        switch (name) {
            case "aes-256-gcm":
                // Both names take a 32-byte key, and the flag is true only for the GCM name.
                return new AesCrypt(true, CryptUtil.passwordKey(password, 32));
            case "aes-256-cfb":
                return new AesCrypt(false, CryptUtil.passwordKey(password, 32));
            default:
                throw new IllegalArgumentException("unsupported cipher: " + name);
        }
    }
}
