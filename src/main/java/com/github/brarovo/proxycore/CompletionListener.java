/*
 * Listener that, once a future finishes, posts a DispatchTask with code 2 to the owning
 * Shadowsocks server's handler.
 */
package com.github.brarovo.proxycore;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import dispatch.DispatchTask;
import servers.ServerBase;

public final class CompletionListener implements GenericFutureListener
{
    public final int[] data;
    public final ShadowsocksServer owner;

    public CompletionListener(ShadowsocksServer owner, int[] counterArray) {
        this.owner = owner;
        data = counterArray;
    }

    @Override
    public final void operationComplete(Future future) {
        ServerBase server = owner;
        // Posted whether the future succeeded or failed; the task gets the same int array given to
        // the constructor, not a copy.
        server.handler.post(new DispatchTask(2, server, data));
    }
}
