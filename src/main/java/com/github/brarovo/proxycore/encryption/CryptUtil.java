/*
 * Connects ICrypt to Netty buffers and derives the Shadowsocks keys: passwordKey turns the
 * password into the master key, and subkey turns that master key plus a per-session salt into the
 * AEAD key. encrypt and decrypt copy the buffer's readable bytes and run the cipher into a new
 * stream. They return what the cipher produced, which for held-back TCP input may be empty.
 */
package com.github.brarovo.proxycore.encryption;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtil {

    public static byte[] encrypt(ICrypt crypt, ByteBuf msg) throws CryptException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crypt.encrypt(bytes(msg), out);
        return out.toByteArray();
    }

    public static byte[] decrypt(ICrypt crypt, ByteBuf msg) throws CryptException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crypt.decrypt(bytes(msg), out);
        return out.toByteArray();
    }

    /**
     * Reads at the reader index without moving it, so the buffer stays unread and releasing it is
     * still the caller's job.
     */
    private static byte[] bytes(ByteBuf msg) {
        byte[] data = new byte[msg.readableBytes()];
        msg.getBytes(msg.readerIndex(), data);
        return data;
    }

    /**
     * OpenSSL's EVP_BytesToKey with MD5 and one round: D_i = MD5(D_(i-1) || password).
     */
    public static byte[] passwordKey(String password, int length) {
        try {
            byte[] pass = password.getBytes(StandardCharsets.UTF_8);
            byte[] key = new byte[length];
            byte[] prev = new byte[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // For length 32, i=0 hashes the password alone into bytes 0 to 15, and i=16 hashes
            // those 16 bytes followed by the password into bytes 16 to 31; length 0 gives an empty
            // key.
            for (int i = 0; i < length; i += prev.length) {
                md5.update(prev);
                // digest(pass) adds the password after prev and resets the digest for the next
                // round.
                prev = md5.digest(pass);
                System.arraycopy(prev, 0, key, i, Math.min(prev.length, length - i));
            }
            return key;
        } catch (GeneralSecurityException e) {
            // MD5 is one of the digests every Java platform must provide, so this is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * HKDF-SHA1 (RFC 5869) with the info "ss-subkey": the AEAD session key for one salt.
     */
    public static byte[] subkey(byte[] key, byte[] salt) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(salt, "HmacSHA1"));
        // Extract step: an HMAC keyed by the salt over the master key gives the 20-byte
        // pseudorandom key.
        byte[] prk = mac.doFinal(key);
        mac.init(new SecretKeySpec(prk, "HmacSHA1"));
        byte[] out = new byte[key.length];
        byte[] t = new byte[0];
        // Expand step, T(n) = HMAC(prk, T(n-1) || info || n); a 32-byte key takes all of T(1) and
        // the first 12 bytes of T(2).
        for (int i = 0, n = 1; i < out.length; i += t.length, n++) {
            mac.update(t);
            mac.update("ss-subkey".getBytes(StandardCharsets.US_ASCII));
            mac.update((byte) n);
            // doFinal resets the MAC but keeps the prk key for the next round.
            t = mac.doFinal();
            System.arraycopy(t, 0, out, i, Math.min(t.length, out.length - i));
        }
        return out;
    }
}
