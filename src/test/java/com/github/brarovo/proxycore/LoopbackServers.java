/*
 * Supplies the server tests with loopback echo targets over TCP and UDP, a port with no listener,
 * and blocking socket helpers that read exact byte counts under a five-second timeout. Each echo
 * target runs on background threads and keeps its socket in a field. This lets stopAll close it
 * after each test, together with the three proxy singletons.
 */
package com.github.brarovo.proxycore;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;

/** Loopback targets (TCP and UDP echo) and raw clients for the server tests. */
public abstract class LoopbackServers {
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    /**
     * Counts the connections the TCP echo target has accepted, so a test can tell whether the
     * proxy ever reached it.
     */
    final AtomicInteger accepted = new AtomicInteger();
    private ServerSocket echo;
    private DatagramSocket udpEcho;

    @After
    public void stopAll() throws Exception {
        // The servers are singletons, so each test stops all three and leaves nothing bound for
        // the next one.
        HttpProxyServer.getInstance().stop();
        Socks5ProxyServer.getInstance().stop();
        ShadowProxyServer.getInstance().stop();
        if (echo != null) echo.close();
        if (udpEcho != null) udpEcho.close();
    }

    static ServerSettings settings(ProxyConfig config, String cipher, String password) {
        ServerSettings settings = new ServerSettings();
        settings.listenAddress = "127.0.0.1";
        settings.config = config;
        settings.cipher = cipher;
        settings.password = password;
        return settings;
    }

    static int port(servers.ServerBase server) {
        return ((InetSocketAddress) server.channel.localAddress()).getPort();
    }

    /** A TCP target that sends back whatever it gets. */
    int echoPort() throws Exception {
        echo = new ServerSocket(0, 50, LOOPBACK);
        new Thread(() -> {
            try {
                // The loop ends when stopAll closes the socket and accept throws.
                while (true) {
                    Socket s = echo.accept();
                    accepted.incrementAndGet();
                    new Thread(() -> {
                        try (Socket c = s) {
                            // Copies until the client shuts its side, then the resource block
                            // closes the socket.
                            c.getInputStream().transferTo(c.getOutputStream());
                        } catch (Exception ignored) {
                        }
                    }).start();
                }
            } catch (Exception ignored) {
            }
        }).start();
        return echo.getLocalPort();
    }

    /** A UDP target that sends each datagram back to its sender. */
    int udpEchoPort() throws Exception {
        udpEcho = new DatagramSocket(0, LOOPBACK);
        new Thread(() -> {
            // One buffer serves every datagram, which works because each one is sent back before
            // the next receive.
            byte[] buf = new byte[2048];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udpEcho.receive(p);
                    udpEcho.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        }).start();
        return udpEcho.getLocalPort();
    }

    static int closedPort() throws Exception {
        // The port is bound and at once released, so a connection to it right afterwards is
        // refused.
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    static Socket connect(int port) throws Exception {
        Socket s = new Socket(LOOPBACK, port);
        // A missing reply then fails the test after five seconds instead of blocking it.
        s.setSoTimeout(5000);
        return s;
    }

    static void send(Socket s, byte[] data) throws Exception {
        s.getOutputStream().write(data);
        s.getOutputStream().flush();
    }

    static byte[] read(Socket s, int n) throws Exception {
        byte[] b = new byte[n];
        // readFully waits for exactly n bytes and throws EOFException if the peer closes first.
        new DataInputStream(s.getInputStream()).readFully(b);
        return b;
    }

    /** Everything up to the peer's close. */
    static byte[] readToEnd(Socket s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = s.getInputStream();
        for (int b; (b = in.read()) != -1; ) out.write(b);
        return out.toByteArray();
    }

    static byte[] ascii(String s) {
        // ISO-8859-1 maps each char to one byte, so expected.length() in assertReads equals the
        // byte count.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static void assertReads(Socket s, String expected) throws Exception {
        assertArrayEquals(expected, ascii(expected), read(s, expected.length()));
    }
}
