/*
 * Runs on the server's main-thread handler after its listening channel has closed, then posts the
 * stop for any subscriber.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;

import servers.ServerBase;
import status.StatusEvent;

/**
 * Posted to the server's handler once its listening channel closed. code: 2 DNS, 3 HTTP,
 * 4 SOCKS5, 5 Shadowsocks. Records that the server stopped, unless it was started again since,
 * and posts its stopped event.
 */
public final class StatusTask implements Runnable {
    public final ServerBase server;
    public final int code;

    public StatusTask(ServerBase server, int code) {
        this.server = server;
        this.code = code;
    }

    @Override
    public final void run() {
        // A restarted server has a new open channel, so its running flag and stats are left alone.
        if (server.channel == null || !server.channel.isOpen()) {
            server.running = false;
            server.stats = null;
        }
        // Maps the code to StatusEvent's kind: 2 gives 4 (DNS relay), 3 gives 1 (HTTP) and 5 gives
        // 3 (Shadowsocks).
        int kind = code == 2 ? 4 : code - 2;
        // State 2 means stopped, and it is posted even when a restart kept running set.
        EventBus.getDefault().post(new StatusEvent(kind, 2));
    }
}
