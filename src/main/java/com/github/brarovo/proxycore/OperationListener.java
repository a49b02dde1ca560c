/*
 * Future listener whose type picks what happens on completion. Types 0 to 3 cast the target to one
 * of four servers and post a StatusTask with codes 2 to 5 to that server's handler. Any other type
 * treats the target as a handler context and closes its channel.
 */
package com.github.brarovo.proxycore;

import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import netutil.ChannelUtils;
import servers.ServerBase;
import tasks.StatusTask;

public final class OperationListener implements GenericFutureListener {
    public final int type;
    public final Object target;

    public OperationListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void operationComplete(Future result) {
        // For example, DnsProxyServer registers type 0 on its close future, so closing that
        // listener posts StatusTask code 2.
        switch (type) {
            case 0:
                ServerBase server = (DnsProxyServer) target;
                server.handler.post(new StatusTask(server, 2));
                break;
            case 1:
                ServerBase httpServer = (HttpProxyServer) target;
                httpServer.handler.post(new StatusTask(httpServer, 3));
                break;
            case 2:
                ServerBase socks5Server = (Socks5ProxyServer) target;
                socks5Server.handler.post(new StatusTask(socks5Server, 4));
                break;
            case 3:
                // Shadowsocks (5)
                ServerBase shadowServer = (ShadowProxyServer) target;
                shadowServer.handler.post(new StatusTask(shadowServer, 5));
                break;
            default:
                // A target of the wrong class throws ClassCastException here, as in the cases
                // above.
                ChannelHandlerContext ctx = (ChannelHandlerContext) target;
                ChannelUtils.close(ctx.channel());
        }
    }
}
