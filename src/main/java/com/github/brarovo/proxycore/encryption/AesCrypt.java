/*
 * Implements ICrypt for one channel. encrypt and decrypt each keep their own salt-derived key or
 * CFB stream, created on first use, or for every packet when isForUdp(true) was called. TCP
 * decrypt buffers partial input in pending and keeps a half-read chunk length across calls, so
 * input may arrive split at any byte. gcm advances the caller's nonce after each successful seal
 * or open, which keeps encNonce and decNonce in step with the peer.
 */
package com.github.brarovo.proxycore.encryption;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes-256-gcm and aes-256-cfb by the Shadowsocks rules. AEAD: a random salt, the session key
 * HKDF-SHA1(key, salt, "ss-subkey"); TCP then sends chunks [length(2)+tag][payload+tag] under a
 * little-endian nonce counted up from 0 after each seal, UDP seals each packet under nonce 0.
 * Stream: a random IV, then AES-CFB (one stream over TCP, one per UDP packet).
 */
final class AesCrypt implements ICrypt {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final boolean aead;
    /**
     * Its length sets the AEAD salt size; a 32-byte key gives a 32-byte salt.
     */
    private final byte[] key;
    private boolean udp;
    private Cfb encCipher;
    private Cfb decCipher;
    private SecretKeySpec encKey;
    private SecretKeySpec decKey;
    private final byte[] encNonce = new byte[12];
    private final byte[] decNonce = new byte[12];
    /**
     * Received TCP bytes not yet decoded: a partial salt, length block or payload.
     */
    private byte[] pending = new byte[0];
    /**
     * -1 means the next bytes are an encrypted length block; otherwise it is the payload size
     * already read.
     */
    private int chunkLength = -1;

    AesCrypt(boolean aead, byte[] key) {
        this.aead = aead;
        this.key = key;
    }

    @Override
    public void isForUdp(boolean udp) {
        this.udp = udp;
    }

    @Override
    public void encrypt(byte[] data, ByteArrayOutputStream out) throws CryptException {
        try {
            // UDP writes a fresh salt in front of every packet, while TCP writes one only before
            // its first output.
            if (udp || (aead ? encKey == null : encCipher == null)) {
                byte[] salt = new byte[aead ? key.length : 16];
                RANDOM.nextBytes(salt);
                put(out, salt);
                if (aead) {
                    encKey = new SecretKeySpec(CryptUtil.subkey(key, salt), "AES");
                } else {
                    encCipher = new Cfb(key, salt, true);
                }
            }
            if (!aead) {
                put(out, encCipher.update(data, 0, data.length));
            } else if (udp) {
                // A fresh zero nonce per packet; gcm increments this throwaway array, not
                // encNonce.
                put(out, gcm(Cipher.ENCRYPT_MODE, encKey, new byte[12], data, 0, data.length));
            } else {
                // Each chunk carries at most 0x3FFF = 16383 bytes. For example, 20000 bytes become
                // chunks of 16383 and 3617 and use nonces 0 to 3. Empty input writes only the
                // salt, on the first call.
                for (int i = 0; i < data.length; i += 0x3FFF) {
                    int n = Math.min(0x3FFF, data.length - i);
                    // The length is sealed big-endian as 2 bytes plus a 16-byte tag, using the
                    // next nonce.
                    put(out, gcm(Cipher.ENCRYPT_MODE, encKey, encNonce, new byte[]{(byte) (n >> 8), (byte) n}, 0, 2));
                    put(out, gcm(Cipher.ENCRYPT_MODE, encKey, encNonce, data, i, n));
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CryptException("encrypt failed", e);
        }
    }

    @Override
    public void decrypt(byte[] data, ByteArrayOutputStream out) throws CryptException {
        try {
            int saltLength = aead ? key.length : 16;
            if (udp) {
                if (data.length < saltLength) {
                    throw new CryptException("short packet", null);
                }
                byte[] salt = Arrays.copyOf(data, saltLength);
                if (aead) {
                    // A wrong key or altered packet fails the tag check with AEADBadTagException,
                    // which becomes a CryptException.
                    put(out, gcm(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptUtil.subkey(key, salt), "AES"), new byte[12], data, saltLength, data.length - saltLength));
                } else {
                    put(out, new Cfb(key, salt, false).update(data, saltLength, data.length - saltLength));
                }
                return;
            }
            byte[] in = Arrays.copyOf(pending, pending.length + data.length);
            System.arraycopy(data, 0, in, pending.length, data.length);
            int pos = 0;
            // The salt is taken only once the whole of it has arrived; until then everything waits
            // in pending.
            if (aead ? decKey == null : decCipher == null) {
                if (in.length < saltLength) {
                    pending = in;
                    return;
                }
                byte[] salt = Arrays.copyOf(in, saltLength);
                if (aead) {
                    decKey = new SecretKeySpec(CryptUtil.subkey(key, salt), "AES");
                } else {
                    decCipher = new Cfb(key, salt, false);
                }
                pos = saltLength;
            }
            if (!aead) {
                // CFB decodes every byte at once, so nothing is left pending.
                put(out, decCipher.update(in, pos, in.length - pos));
                pos = in.length;
            }
            while (aead) {
                if (chunkLength < 0) {
                    // 18 = 2 sealed length bytes + 16 tag bytes.
                    if (in.length - pos < 18) {
                        break;
                    }
                    byte[] length = gcm(Cipher.DECRYPT_MODE, decKey, decNonce, in, pos, 18);
                    // Only the low 14 bits count, so the length never exceeds 16383.
                    chunkLength = ((length[0] & 0xff) << 8 | (length[1] & 0xff)) & 0x3FFF;
                    pos += 18;
                }
                // chunkLength stays set across calls, so a length block already opened, whose
                // nonce is spent, is not opened again.
                if (in.length - pos < chunkLength + 16) {
                    break;
                }
                put(out, gcm(Cipher.DECRYPT_MODE, decKey, decNonce, in, pos, chunkLength + 16));
                pos += chunkLength + 16;
                chunkLength = -1;
            }
            // For example, 100 unread bytes after the last full chunk stay here for the next call.
            pending = Arrays.copyOfRange(in, pos, in.length);
        } catch (GeneralSecurityException e) {
            throw new CryptException("decrypt failed", e);
        }
    }

    /**
     * AES-CFB128 as a byte stream (the JCE's CFB holds back partial blocks until doFinal).
     */
    private static final class Cfb {
        private final Cipher aes;
        private final byte[] feedback;
        private final boolean encrypt;
        private byte[] stream;
        private int pos;

        Cfb(byte[] key, byte[] iv, boolean encrypt) throws GeneralSecurityException {
            // CFB uses block encryption in both directions, so ECB encrypt mode serves encrypt and
            // decrypt.
            aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            feedback = iv.clone();
            this.encrypt = encrypt;
        }

        byte[] update(byte[] data, int offset, int length) throws GeneralSecurityException {
            byte[] out = new byte[length];
            for (int i = 0; i < length; i++) {
                // pos persists across calls, so a stream cut mid-block continues with the same
                // keystream block. For example, 10 bytes and then 10 more use bytes 10 to 15 of
                // the block before a new one.
                if (pos == 0) {
                    stream = aes.doFinal(feedback);
                }
                out[i] = (byte) (data[offset + i] ^ stream[pos]);
                // Feedback always takes the ciphertext byte: the output when encrypting, the input
                // when decrypting.
                feedback[pos] = encrypt ? out[i] : data[offset + i];
                pos = (pos + 1) % 16;
            }
            return out;
        }
    }

    private static byte[] gcm(int mode, SecretKeySpec key, byte[] nonce, byte[] data, int offset, int length) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The nonce is cloned so that incrementing it below cannot touch the spec in use.
        cipher.init(mode, key, new GCMParameterSpec(128, nonce.clone()));
        byte[] result = cipher.doFinal(data, offset, length);
        // A little-endian increment carries into the next byte on wrap; for example, FF 00 becomes
        // 00 01. It runs only after doFinal succeeds.
        for (int i = 0; i < nonce.length && ++nonce[i] == 0; i++) {
        }
        return result;
    }

    private static void put(ByteArrayOutputStream out, byte[] bytes) {
        if (bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
    }
}
