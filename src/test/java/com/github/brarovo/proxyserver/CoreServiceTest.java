/*
 * Checks that each CoreService stop command ends only the named server and its open connections,
 * and that the service stops itself once no server is running. It also checks how AdFreeChecker
 * decides that a user has paid. Servers are started directly on loopback, and commands arrive as
 * start intents through a Robolectric ServiceController. tearDown stops all three singletons.
 */
package com.github.brarovo.proxyserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import billing.AdFreeChecker;

import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxycore.ServerSettings;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import servers.ServerBase;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @After
    public void tearDown() {
        HttpProxyServer.getInstance().stop();
        Socks5ProxyServer.getInstance().stop();
        ShadowProxyServer.getInstance().stop();
    }

    /** Starts the server on a free loopback port and opens a live connection to it. */
    private static Socket startAndConnect(ServerBase server) throws Exception {
        ServerSettings config = new ServerSettings();
        config.listenAddress = "127.0.0.1";
        // Port 0 takes a free port, which is read back from the channel when connecting.
        config.port = 0;
        config.password = "secret";
        config.cipher = "aes-256-gcm";
        server.start(config);
        Socket socket = new Socket();
        socket.connect((InetSocketAddress) server.channel.localAddress(), 2000);
        socket.setSoTimeout(5000);
        // A short pause lets the server accept the connection before the test acts on it.
        Thread.sleep(200);
        return socket;
    }

    /** Reads to the end; a connection left open fails with a read timeout. */
    private static void assertClosed(Socket socket) throws Exception {
        byte[] buffer = new byte[256];
        while (socket.getInputStream().read(buffer) != -1) {
        }
    }

    private static void command(ServiceController<CoreService> controller, String command) {
        // The command travels as the "command" extra of the start intent, and startCommand
        // delivers it with flags 0 and start id 1.
        controller.withIntent(new Intent().putExtra("command", command)).startCommand(0, 1);
    }

    @Test
    public void stopCommandEndsItsServerAndConnections() throws Exception {
        Socket http = startAndConnect(HttpProxyServer.getInstance());
        Socket socks = startAndConnect(Socks5ProxyServer.getInstance());
        Socket shadow = startAndConnect(ShadowProxyServer.getInstance());
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();

        // Stopping SOCKS5 must clear its running flag and stats and close its client, yet leave
        // the HTTP server running and the service alive.
        command(controller, "|-socks5|");
        assertFalse(Socks5ProxyServer.getInstance().running);
        assertNull(Socks5ProxyServer.getInstance().getStats());
        assertClosed(socks);
        assertTrue(HttpProxyServer.getInstance().running);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // The HTTP stop must close that server's open connection as well.
        command(controller, "|-http|");
        assertClosed(http);
        command(controller, "|-shadow|");
        assertFalse(ShadowProxyServer.getInstance().running);
        assertClosed(shadow);
        // None runs any more: the service stops itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void unpaidUntilBillingRecordsAPurchase() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved, the user counts as unpaid.
        assertFalse(AdFreeChecker.isAdFree(context));
        // CoreService's flag writes leave the user unpaid.
        AdFreeChecker.saveFlag(context, "key_http_auto", true);
        assertFalse(AdFreeChecker.isAdFree(context));
        // This flag marks the purchase.
        AdFreeChecker.saveFlag(context, "app_inner_pay", true);
        assertTrue(AdFreeChecker.isAdFree(context));
    }
}
