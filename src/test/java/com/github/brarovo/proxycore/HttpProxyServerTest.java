/*
 * Drives HttpProxyServer over loopback sockets against the LoopbackServers echo target. It covers
 * CONNECT tunnels, absolute-form requests forwarded in origin form, traffic counters, refusal,
 * stop and Basic proxy authentication. The start helper sets whether authentication is required
 * and which header value is expected, and the inherited @After hook stops the singleton. One test
 * instead runs ProxyHandler alone in an EmbeddedChannel to check buffer reference counts.
 */
package com.github.brarovo.proxycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.proxy.ProxyHandler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyServerTest extends LoopbackServers {

    private int start(boolean auth) {
        ProxyConfig config = new ProxyConfig();
        config.enabled = auth;
        // The expected value is the whole "Basic " header built from user:secret, and NO_WRAP
        // keeps the Base64 text on one line.
        config.authHeader = "Basic " + Base64.encodeToString("user:secret".getBytes(), Base64.NO_WRAP);
        HttpProxyServer.getInstance().start(settings(config, null, null));
        return port(HttpProxyServer.getInstance());
    }

    @Test
    public void connectAndAbsoluteFormRelayCountAndStop() throws Exception {
        int target = echoPort();
        int proxy = start(false);
        assertTrue(HttpProxyServer.getInstance().running);

        Socket tunnel = connect(proxy);
        send(tunnel, ascii("CONNECT 127.0.0.1:" + target + " HTTP/1.1\r\nHost: x\r\n\r\n"));
        // Reply bytes are compared exactly, so the wording and case of this status line matter;
        // the CONNECT on a kept-alive connection below expects different case.
        assertReads(tunnel, "HTTP/1.1 200 Connection established\r\n\r\n");
        send(tunnel, ascii("ping"));
        assertReads(tunnel, "ping");

        // The echo target shows what reached it: each request line in origin form.
        Socket web = connect(proxy);
        send(web, ascii("GET http://127.0.0.1:" + target + "/a?b=1 HTTP/1.1\r\nHost: h\r\n\r\n"));
        assertReads(web, "GET /a?b=1 HTTP/1.1\r\nHost: h\r\n\r\n");
        send(web, ascii("POST http://127.0.0.1:" + target + "/c HTTP/1.1\r\nContent-Length: 2\r\n\r\nok"));
        assertReads(web, "POST /c HTTP/1.1\r\nContent-Length: 2\r\n\r\nok");

        TrafficStats stats = HttpProxyServer.getInstance().getStats();
        // 116 matches the bytes written back to clients so far: the 39-byte established reply,
        // then the echoed 4, 32 and 41 bytes.
        assertEquals(116, stats.totalOut);
        assertTrue(stats.totalIn > 150 && stats.lastIn == stats.totalIn);
        // A CONNECT on the kept-alive connection is answered, then its bytes go on upstream.
        send(web, ascii("CONNECT 127.0.0.1:" + target + " HTTP/1.1\r\n\r\n"));
        assertReads(web, "HTTP/1.1 200 Connection Established\r\n\r\n");
        send(web, ascii("ping\r\n\r\n"));
        assertReads(web, "ping\r\n\r\n");

        Socket refused = connect(proxy);
        send(refused, ascii("CONNECT 127.0.0.1:" + closedPort() + " HTTP/1.1\r\n\r\n"));
        // A CONNECT to a port with no listener gets no reply at all, only a close.
        assertEquals(0, readToEnd(refused).length);

        HttpProxyServer.getInstance().stop();
        // Stopping the server also ends the open tunnel and the kept-alive connection, so both
        // read end of stream.
        assertEquals(-1, tunnel.getInputStream().read());
        assertEquals(-1, web.getInputStream().read());
        assertFalse(HttpProxyServer.getInstance().running);
        assertNull(HttpProxyServer.getInstance().getStats());
    }

    @Test
    public void rewrittenRequestIsFreedOnceRelayed() {
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline().addLast("FLOW", new ChannelDuplexHandler()).addLast(new ProxyHandler(3));
        ByteBuf request = Unpooled.copiedBuffer(ascii("GET http://h/a HTTP/1.1\r\n\r\n"));
        channel.writeInbound(request);
        // The relayed buffer is a new one holding the request in origin form. Once the test
        // releases it, the original must be at zero too, so the handler released it itself.
        ByteBuf relayed = channel.readInbound();
        assertEquals("GET /a HTTP/1.1\r\n\r\n", relayed.toString(StandardCharsets.US_ASCII));
        relayed.release();
        assertEquals(0, relayed.refCnt());
        assertEquals(0, request.refCnt());
    }

    @Test
    public void authRefusesWithout407AndPassesRightCredentials() throws Exception {
        int target = echoPort();
        int proxy = start(true);
        String connect = "CONNECT 127.0.0.1:" + target + " HTTP/1.1\r\n";

        // Both a missing header and a header with other credentials must get 407, and the
        // connection then closes so that readToEnd returns.
        for (String header : new String[]{"", "Proxy-Authorization: Basic dXNlcjp3cm9uZw==\r\n"}) {
            Socket s = connect(proxy);
            send(s, ascii(connect + header + "\r\n"));
            assertTrue(new String(readToEnd(s)).startsWith("HTTP/1.1 407 "));
        }
        Socket s = connect(proxy);
        // The header name is lower-case here, so it must be matched regardless of case.
        send(s, ascii(connect + "proxy-authorization: Basic dXNlcjpzZWNyZXQ=\r\n\r\n"));
        assertReads(s, "HTTP/1.1 200 Connection established\r\n\r\n");
    }
}
