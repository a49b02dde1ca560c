/*
 * Tests Socks5ProxyServer over loopback sockets. It covers the no-auth handshake and CONNECT
 * relay, a failed connect, a rejected SOCKS4 request, username/password authentication, and the
 * status events sent when the listening channel closes. The start helper sets whether
 * authentication is required, and the inherited @After hook stops the server.
 */
package com.github.brarovo.proxycore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import status.StatusEvent;

@RunWith(RobolectricTestRunner.class)
public class Socks5ProxyServerTest extends LoopbackServers {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onStatus(StatusEvent event) {
        // Each event is recorded as kind:state so that the whole order can be compared as one
        // string.
        events.add(event.kind + ":" + event.state);
    }

    private int start(boolean auth) {
        ProxyConfig config = new ProxyConfig();
        config.enabled = auth;
        // As CoreService stores them: the username in password, the password in method.
        config.username = "user";
        config.password = "secret";
        Socks5ProxyServer.getInstance().start(settings(config, null, null));
        return port(Socks5ProxyServer.getInstance());
    }

    private static byte[] connectRequest(int port) {
        return new byte[]{5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port};
    }

    @Test
    public void connectsWithoutAuthAndReportsFailure() throws Exception {
        int target = echoPort();
        int proxy = start(false);
        Socket s = connect(proxy);
        // The greeting offers one method, 0 (no authentication), which the server selects.
        send(s, new byte[]{5, 1, 0});
        assertArrayEquals(new byte[]{5, 0}, read(s, 2));
        send(s, connectRequest(target));
        // The reply is ten bytes: four header bytes, an IPv4 address and a port; byte 1 is the
        // status.
        byte[] reply = read(s, 10);
        assertEquals(0, reply[1]);
        send(s, ascii("ping"));
        assertReads(s, "ping");

        Socket refused = connect(proxy);
        send(refused, new byte[]{5, 1, 0});
        read(refused, 2);
        send(refused, connectRequest(closedPort()));
        byte[] failure = readToEnd(refused);
        assertEquals(5, failure[0]);
        // On failure the status is 1, and the server then closes, so readToEnd returns.
        assertEquals(1, failure[1]);

        Socket socks4 = connect(proxy);
        send(socks4, new byte[]{4, 1, (byte) (target >> 8), (byte) target, 127, 0, 0, 1, 0});
        // A version 4 request is answered with plain text, not with a SOCKS reply.
        assertReads(socks4, "protocol version illegal!");
    }

    @Test
    public void aClosedListeningChannelIsRecordedAsStopped() throws Exception {
        EventBus.getDefault().register(this);
        start(false);
        // The channel is closed directly rather than through stop, and the server must still
        // notice this and clear its state.
        Socks5ProxyServer.getInstance().channel.close().sync();
        // Events delivered on the main thread run only when the Robolectric main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals("[2:1, 2:2]", events.toString());
        assertFalse(Socks5ProxyServer.getInstance().running);
        assertNull(Socks5ProxyServer.getInstance().getStats());
    }

    @Test
    public void passwordAuthChecksBothFields() throws Exception {
        int target = echoPort();
        int proxy = start(true);
        Socket wrong = connect(proxy);
        send(wrong, new byte[]{5, 1, 2});
        assertArrayEquals(new byte[]{5, 2}, read(wrong, 2));
        // Sub-negotiation version 1, a four-byte username, then a four-byte password that differs
        // from the configured one; the server closes without a reply.
        send(wrong, new byte[]{1, 4, 'u', 's', 'e', 'r', 4, 's', 'e', 'c', 'x'});
        assertEquals(0, readToEnd(wrong).length);

        Socket s = connect(proxy);
        send(s, new byte[]{5, 1, 2});
        read(s, 2);
        send(s, new byte[]{1, 4, 'u', 's', 'e', 'r', 6, 's', 'e', 'c', 'r', 'e', 't'});
        // Version 1 with status 0 means the credentials were accepted.
        assertArrayEquals(new byte[]{1, 0}, read(s, 2));
        send(s, connectRequest(target));
        assertEquals(0, read(s, 10)[1]);
        send(s, ascii("pong"));
        assertReads(s, "pong");
    }
}
