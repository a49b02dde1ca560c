/*
 * Runs CoreService's "|bind|" and "|unbind|" commands with MainService's binder installed for the
 * tunnelshare component, then drives the SOCKS5 and Shadowsocks servers and the DNS relay from raw
 * loopback sockets. MainService.hosts maps host:port keys to local addresses, so a target reaches
 * the echo or DNS server only when the request is resolved through that table. Before each test
 * two local servers start, the table is filled, the binding is installed and "|bind|" runs.
 * Afterwards "|unbind|" runs if a connection remains, running proxy singletons stop and both
 * servers close.
 */
package com.github.brarovo.proxyserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.Holder;
import app.proxy.DnsTcpInitializer;

import com.github.brarovo.proxycore.DnsProxyServer;
import com.github.brarovo.proxycore.ProxyConfig;
import com.github.brarovo.proxycore.RegisterStub;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.tunnelshare.MainService;
import com.github.brarovo.proxycore.ServerSettings;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ServerBase;

/** Tunnel share through CoreService, with the host routing the binding to the companion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TunnelShareTest {
    /**
     * Counts serve connections that have finished, whether the peer closed or an IOException ended
     * them.
     */
    private final AtomicInteger ended = new AtomicInteger();
    private ServerSocket echo;
    private ServerSocket dns;
    private CoreService service;
    /**
     * A port with no listener; down.test:9 points at it so that a connect fails.
     */
    private int closedPort;
    private int ipPort;

    /** Echoes what it reads; as the DNS fake it sets the answer bit of each query's flags. */
    private ServerSocket serve(boolean dnsAnswer) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (Socket s = socket) {
                            byte[] buffer = new byte[4096];
                            for (int n; (n = s.getInputStream().read(buffer)) > 0; ) {
                                if (dnsAnswer) {
                                    // In DNS over TCP, bytes 0–1 are the length and 2–3 the id, so
                                    // byte 4 is the first flags byte, and flags 0x01 become 0x81.
                                    // Byte 4 of every read is changed, so each query must arrive
                                    // in a single read.
                                    buffer[4] |= (byte) 0x80;
                                }
                                s.getOutputStream().write(buffer, 0, n);
                            }
                        } catch (IOException ignored) {
                        }
                        // Reached after the socket closes, whether by end of stream or by an
                        // error.
                        ended.incrementAndGet();
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        return server;
    }

    @Before
    public void bind() throws Exception {
        echo = serve(false);
        dns = serve(true);
        // Two ports are bound and released so that nothing listens on them.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        try (ServerSocket closed = new ServerSocket(0)) {
            ipPort = closed.getLocalPort();
        }
        MainService.hosts.put("127.0.0.1:" + ipPort, (InetSocketAddress) echo.getLocalSocketAddress());
        MainService.hosts.put("dns.google:53", (InetSocketAddress) dns.getLocalSocketAddress());
        MainService.hosts.put("echo.test:7", (InetSocketAddress) echo.getLocalSocketAddress());
        // Through this entry, localhost at the closed port reaches the echo server; without it the
        // connect would hit the closed port.
        MainService.hosts.put("localhost:" + closedPort, (InetSocketAddress) echo.getLocalSocketAddress());
        MainService.hosts.put("down.test:9", new InetSocketAddress("127.0.0.1", closedPort));
        // bindService for the tunnelshare MainService component now hands back this MainService's
        // binder, so CoreService's binding succeeds within the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.github.brarovo.tunnelshare", "com.github.brarovo.tunnelshare.MainService"),
                new MainService().onBind(new Intent()));
        service = Robolectric.buildService(CoreService.class).create().get();
        command("|bind|");
    }

    @After
    public void unbind() throws IOException {
        // Sent only while a service connection is still held.
        if (service.serviceConnection != null) {
            command("|unbind|");
        }
        for (ServerBase server : new ServerBase[] {Socks5ProxyServer.getInstance(), ShadowProxyServer.getInstance()}) {
            if (server.running) {
                server.stop();
            }
        }
        echo.close();
        dns.close();
    }

    private void command(String command) {
        service.onStartCommand(new Intent().putExtra("command", command), 0, 1);
        // Idling the main looper runs the work the command posted to the main thread before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int start(ServerBase server, ServerSettings config) {
        config.listenAddress = "127.0.0.1";
        config.port = 0;
        // The DNS relay port is fixed because the DNS test connects to 9854 directly.
        config.dnsPort = 9854;
        server.start(config);
        return ((InetSocketAddress) server.channel.localAddress()).getPort();
    }

    private static byte[] read(Socket socket, int length) throws IOException {
        byte[] bytes = new byte[length];
        new DataInputStream(socket.getInputStream()).readFully(bytes);
        return bytes;
    }

    /** A SOCKS5 CONNECT to host:port (as a domain name); the reply's first two bytes are returned. */
    private static Socket socks(String host, int port, byte[] reply) throws Exception {
        ServerSettings config = new ServerSettings();
        config.config = new ProxyConfig();
        Socket socket = new Socket("127.0.0.1", start(Socks5ProxyServer.getInstance(), config));
        socket.setSoTimeout(5000);
        OutputStream out = socket.getOutputStream();
        // The greeting is version 5 with one method, no authentication.
        out.write(new byte[] {5, 1, 0});
        assertArrayEquals(new byte[] {5, 0}, read(socket, 2));
        // Address type 3 sends a length byte before the name.
        out.write(new byte[] {5, 1, 0, 3, (byte) host.length()});
        out.write(host.getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[] {(byte) (port >> 8), (byte) port});
        System.arraycopy(read(socket, 2), 0, reply, 0, 2);
        return socket;
    }

    @Test
    public void bindRegistersAndDnsRelayAnswersThroughCompanion() throws Exception {
        assertTrue(Holder.getInstance().isInitialized());
        assertTrue(DnsProxyServer.INSTANCE.running);
        try (Socket socket = new Socket("127.0.0.1", 9854)) {
            socket.setSoTimeout(5000);
            // DNS over TCP: length 5, id 0x1234, flags 0x0100, one more byte.
            socket.getOutputStream().write(new byte[] {0, 5, 0x12, 0x34, 1, 0, 7});
            // Byte 4 comes back as 0x81, set by the server behind dns.google:53, so the query went
            // through the relay and the hosts table.
            assertArrayEquals(new byte[] {0, 5, 0x12, 0x34, (byte) 0x81, 0, 7}, read(socket, 7));
        }
    }

    @Test
    public void bindWorksWithRegisterInThisProcess() {
        command("|unbind|");
        RegisterStub register = (RegisterStub) new MainService().onBind(new Intent());
        // attachInterface makes a lookup by this descriptor return the stub itself, as for a
        // binder in the same process, so this test covers a register obtained without crossing
        // processes.
        register.attachInterface(register, "com.github.brarovo.proxycore.IRegister");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.github.brarovo.tunnelshare", "com.github.brarovo.tunnelshare.MainService"), register);
        command("|bind|");
        assertTrue(Holder.getInstance().isInitialized());
        assertTrue(DnsProxyServer.INSTANCE.running);
    }

    /** Each read batch of the relay's TCP reply goes to the UDP client once, without its length. */
    @Test
    public void dnsRepliesOnOneConnectionAreEachSentOnce() {
        EmbeddedChannel client = new EmbeddedChannel(new ChannelInboundHandlerAdapter());
        // The relay is given the client's pipeline context, so what the relay reads is written out
        // through the client channel.
        EmbeddedChannel relay = new EmbeddedChannel(new DnsTcpInitializer(client.pipeline().firstContext()));
        ByteBuf first = Unpooled.wrappedBuffer(new byte[] {0, 2, 1, 2});
        ByteBuf second = Unpooled.wrappedBuffer(new byte[] {0, 2, 3, 4});
        for (ByteBuf reply : new ByteBuf[] {first, second}) {
            relay.writeInbound(reply);
            ByteBuf sent = client.readOutbound();
            // Each reply carries a two-byte length prefix, and only bytes 2 and 3, the payload,
            // must reach the client, once per reply.
            assertEquals(ByteBufUtil.hexDump(reply, 2, 2), ByteBufUtil.hexDump(sent));
            sent.release();
            // The relay released the inbound reply after sending it on.
            assertEquals(0, reply.refCnt());
        }
    }

    @Test
    public void socksConnectGoesThroughCompanion() throws Exception {
        byte[] reply = new byte[2];
        // echo.test is known to the companion alone.
        try (Socket socket = socks("echo.test", 7, reply)) {
            assertArrayEquals(new byte[] {5, 0}, reply);
            // The rest of the reply is 14 bytes: reserved and address type, a length byte and the
            // nine bytes of echo.test, then two port bytes.
            read(socket, 2 + 1 + 9 + 2);
            socket.getOutputStream().write("ping".getBytes());
            assertEquals("ping", new String(read(socket, 4)));
        }
    }

    @Test
    public void connectFailureReachesClient() throws Exception {
        byte[] reply = new byte[2];
        try (Socket socket = socks("down.test", 9, reply)) {
            // Status 1 reports the failed connect to down.test, whose hosts entry points at the
            // closed port.
            assertArrayEquals(new byte[] {5, 1}, reply);
            InputStream in = socket.getInputStream();
            while (in.read() != -1) {
                // the rest of the reply, then the close
            }
        }
    }

    /** Shadowsocks aes-256-cfb: the key from the password by EVP_BytesToKey (MD5), an IV per stream or datagram. */
    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = new byte[32];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] block = new byte[0];
        // The first pass hashes the password alone, and the second hashes the previous block
        // followed by the password; each gives 16 of the 32 key bytes. digest resets the
        // MessageDigest, so update carries only the previous block into the next hash.
        for (int i = 0; i < 32; i += 16) {
            md5.update(block);
            block = md5.digest("secret".getBytes());
            System.arraycopy(block, 0, key, i, 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static int startShadow() {
        ServerSettings config = new ServerSettings();
        config.password = "secret";
        config.cipher = "aes-256-cfb";
        return start(ShadowProxyServer.getInstance(), config);
    }

    /** Sends "ping" to the address header's target; returns what comes back. */
    private static String shadowsocksTcp(int port, ByteBuffer address) throws Exception {
        // The buffer is sized to fit the header plus "ping" exactly, so array() is the whole
        // request: 13 + 4 = 17 for localhost and 7 + 4 = 11 for IPv4.
        byte[] request = address.put("ping".getBytes()).array();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            // The stream opens with its 16-byte IV, and the request is encrypted under that same
            // IV.
            socket.getOutputStream().write(new byte[16]);
            socket.getOutputStream().write(cipher(Cipher.ENCRYPT_MODE, new byte[16]).doFinal(request));
            // The server's reply begins with its own IV, which keys the decryption of the four
            // echoed bytes.
            Cipher decrypt = cipher(Cipher.DECRYPT_MODE, read(socket, 16));
            return new String(decrypt.doFinal(read(socket, 4)));
        }
    }

    @Test
    public void shadowsocksTcpGoesThroughCompanion() throws Exception {
        int port = startShadow();
        // "localhost" at a closed port: the companion alone points it at the echo server.
        assertEquals("ping", shadowsocksTcp(port, ByteBuffer.allocate(17).put(new byte[] {3, 9}).put("localhost".getBytes()).putShort((short) closedPort)));
        // An IP target is asked for as it is, not by a name looked up for it.
        assertEquals("ping", shadowsocksTcp(port, ByteBuffer.allocate(11).put(new byte[] {1, 127, 0, 0, 1}).putShort((short) ipPort)));
    }

    @Test
    public void shadowsocksUdpDnsGoesThroughRelay() throws Exception {
        int port = startShadow();
        // To 127.0.0.1:53: query id 0x1234, flags 0x0100, one more byte.
        byte[] request = {1, 127, 0, 0, 1, 0, 53, 0x12, 0x34, 1, 0, 7};
        // The datagram is the 16-byte IV followed by the 12 encrypted request bytes, since each
        // datagram carries its own IV.
        byte[] datagram = ByteBuffer.allocate(16 + 12).put(new byte[16]).put(cipher(Cipher.ENCRYPT_MODE, new byte[16]).doFinal(request)).array();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), port));
            DatagramPacket answer = new DatagramPacket(new byte[512], 512);
            socket.receive(answer);
            byte[] data = Arrays.copyOf(answer.getData(), answer.getLength());
            // The answer is decrypted with the IV in its first 16 bytes. The expected 19 bytes are
            // type 3, length 10, ten name bytes and two port bytes, then five answer bytes.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
            // From dns.google:53, the query with its answer bit set.
            assertArrayEquals(ByteBuffer.allocate(19).put(new byte[] {3, 10}).put("dns.google".getBytes()).put(new byte[] {0, 53, 0x12, 0x34, (byte) 0x81, 0, 7}).array(), plain);
        }
    }

    @Test
    public void unbindClosesWhatWasOpenAndStopsRelay() throws Exception {
        byte[] reply = new byte[2];
        Socket socket = socks("echo.test", 7, reply);
        // Skips the 14 remaining reply bytes, as in socksConnectGoesThroughCompanion.
        read(socket, 14);
        socket.getOutputStream().write("ping".getBytes());
        read(socket, 4);

        command("|unbind|");
        // Unbinding closes the client's relayed connection, so the read reports end of stream.
        assertEquals(-1, socket.getInputStream().read());
        assertFalse(Holder.getInstance().isInitialized());
        assertFalse(DnsProxyServer.INSTANCE.running);
        // The echo server's worker ends on its own thread, so the count is polled for up to about
        // two seconds.
        for (int i = 0; i < 200 && ended.get() == 0; i++) {
            Thread.sleep(10);
        }
        // The companion closed its side to the target too.
        assertEquals(1, ended.get());
        socket.close();
    }
}
