package com.github.brarovo.proxycore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.github.brarovo.proxycore.encryption.CryptFactory;
import com.github.brarovo.proxycore.encryption.ICrypt;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowProxyServerTest extends LoopbackServers {

    private int start(String cipher) {
        ShadowProxyServer.getInstance().stop();
        ShadowProxyServer.getInstance().start(settings(null, cipher, "pw"));
        return port(ShadowProxyServer.getInstance());
    }

    /** Address header: type, address (a length byte first for a name), big-endian port; then data. */
    private static byte[] request(int type, byte[] address, int port, String data) {
        ByteBuffer b = ByteBuffer.allocate(64);
        b.put((byte) type);
        if (type == 3) b.put((byte) address.length);
        b.put(address).putShort((short) port).put(ascii(data));
        return Arrays.copyOf(b.array(), b.position());
    }

    private static final byte[] IPV4 = {127, 0, 0, 1};

    // An independent aes-256-gcm client: EVP_BytesToKey(MD5), HKDF-SHA1 "ss-subkey", LE nonces.
    private static byte[] key() throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] d1 = md5.digest(ascii("pw"));
        md5.update(d1);
        return ByteBuffer.allocate(32).put(d1).put(md5.digest(ascii("pw"))).array();
    }

    private static byte[] subkey(byte[] salt) throws Exception {
        byte[] key = key();
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(salt, "HmacSHA1"));
        mac.init(new SecretKeySpec(mac.doFinal(key), "HmacSHA1"));
        byte[] t1 = mac.doFinal(ascii("ss-subkey\u0001"));
        mac.update(t1);
        byte[] t2 = mac.doFinal(ascii("ss-subkey\u0002"));
        return ByteBuffer.allocate(32).put(t1).put(t2, 0, 12).array();
    }

    private static byte[] gcm(int mode, byte[] subkey, int nonce, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(subkey, "AES"), new GCMParameterSpec(128, new byte[]{(byte) nonce, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        return c.doFinal(data);
    }

    @Test
    public void aeadTcpFollowsTheProtocolAndAWrongPasswordRelaysNothing() throws Exception {
        int target = echoPort();
        int proxy = start("aes-256-gcm");
        byte[] salt = new byte[32];
        new SecureRandom().nextBytes(salt);
        byte[] key = subkey(salt);
        byte[] plain = request(1, IPV4, target, "hello");
        Socket s = connect(proxy);
        send(s, salt);
        send(s, gcm(Cipher.ENCRYPT_MODE, key, 0, new byte[]{0, (byte) plain.length}));
        send(s, gcm(Cipher.ENCRYPT_MODE, key, 1, plain));

        byte[] replyKey = subkey(read(s, 32));
        byte[] length = gcm(Cipher.DECRYPT_MODE, replyKey, 0, read(s, 18));
        assertArrayEquals(new byte[]{0, 5}, length);
        assertArrayEquals(ascii("hello"), gcm(Cipher.DECRYPT_MODE, replyKey, 1, read(s, 5 + 16)));

        Socket wrong = connect(proxy);
        wrong.setSoTimeout(500);
        send(wrong, encrypt(CryptFactory.get("aes-256-gcm", "wrong"), request(1, IPV4, target, "x")));
        try {
            fail("got " + wrong.getInputStream().read());
        } catch (SocketTimeoutException expected) {
        }
        assertEquals(1, accepted.get());
    }

    @Test
    public void bothCiphersOverTcpWithEachAddressTypeAndOverUdp() throws Exception {
        int target = echoPort();
        int udpTarget = udpEchoPort();
        byte[] mapped = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 127, 0, 0, 1};
        for (String cipher : new String[]{"aes-256-gcm", "aes-256-cfb"}) {
            int proxy = start(cipher);
            for (byte[] req : new byte[][]{request(1, IPV4, target, "four"), request(3, ascii("localhost"), target, "name"), request(4, mapped, target, "six!")}) {
                ICrypt crypt = CryptFactory.get(cipher, "pw");
                Socket s = connect(proxy);
                byte[] wire = encrypt(crypt, req);
                if (cipher.endsWith("cfb")) {
                    // aes-256-cfb: the IV, then CFB128 over the stream.
                    Cipher cfb = Cipher.getInstance("AES/CFB/NoPadding");
                    cfb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(wire, 0, 16));
                    assertArrayEquals(req, cfb.doFinal(wire, 16, wire.length - 16));
                }
                send(s, wire);
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                while (reply.size() < 4) {
                    int n = s.getInputStream().read(buf);
                    crypt.decrypt(Arrays.copyOf(buf, n), reply);
                }
                assertArrayEquals(cipher, Arrays.copyOfRange(req, req.length - 4, req.length), reply.toByteArray());
            }

            ICrypt udp = CryptFactory.get(cipher, "pw");
            udp.isForUdp(true);
            byte[] req = request(1, IPV4, udpTarget, "datagram");
            try (DatagramSocket client = new DatagramSocket(0, LOOPBACK)) {
                client.setSoTimeout(5000);
                byte[] packet = encrypt(udp, req);
                client.send(new DatagramPacket(packet, packet.length, LOOPBACK, proxy));
                DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                client.receive(answer);
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                udp.decrypt(Arrays.copyOf(answer.getData(), answer.getLength()), plain);
                // The reply carries the replying address in front.
                assertArrayEquals(cipher, req, plain.toByteArray());
            }
        }
    }

    private static byte[] encrypt(ICrypt crypt, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crypt.encrypt(data, out);
        return out.toByteArray();
    }
}
