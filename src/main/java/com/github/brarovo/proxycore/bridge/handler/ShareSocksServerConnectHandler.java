/*
 * Answers one SOCKS5 command by opening a tunnel session for its destination. channelRead0 stores
 * the context and request and creates a promise on the channel's executor. operationComplete then
 * runs on that event loop to send the SOCKS reply. On success, the tunnel joins the pipeline in
 * this handler's place; on failure, the client is closed.
 */
package com.github.brarovo.proxycore.bridge.handler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.socksx.SocksMessage;
import io.netty.handler.codec.socksx.v5.DefaultSocks5CommandResponse;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest;
import io.netty.handler.codec.socksx.v5.Socks5CommandStatus;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.Promise;

import app.core.Holder;
import app.core.ProxyTunnel;
import netutil.ChannelUtils;

/**
 * SOCKS5 CONNECT through the tunnel share app: the reply follows the session's outcome, and once
 * it succeeds the session takes this handler's place in the pipeline.
 */
public final class ShareSocksServerConnectHandler extends SimpleChannelInboundHandler<SocksMessage> implements GenericFutureListener<Future<Object>> {
    private ChannelHandlerContext ctx;
    private Socks5CommandRequest request;
    private ProxyTunnel tunnel;

    @Override
    public void channelRead0(ChannelHandlerContext ctx, SocksMessage message) {
        // The fields hold one request, so the handler must not be shared between channels.
        this.ctx = ctx;
        request = (Socks5CommandRequest) message;
        // A promise bound to the channel's executor notifies this listener on the channel's event
        // loop.
        Promise<Object> promise = ctx.executor().newPromise();
        tunnel = Holder.getInstance().createSession(ctx.channel(), promise, request.dstAddr(), String.valueOf(request.dstPort()));
        // Netty notifies at once if the promise already completed, so a fast outcome is not
        // missed.
        promise.addListener(this);
    }

    @Override
    public void operationComplete(Future<Object> future) {
        if (future.isSuccess()) {
            ctx.writeAndFlush(new DefaultSocks5CommandResponse(Socks5CommandStatus.SUCCESS, request.dstAddrType(), request.dstAddr(), request.dstPort()));
            // The reply is written before the replacement, so the client sees SUCCESS before any
            // relayed data.
            ctx.pipeline().replace(this, "tunnel", tunnel);
        } else {
            // A FAILURE reply carries no bound address.
            ctx.writeAndFlush(new DefaultSocks5CommandResponse(Socks5CommandStatus.FAILURE, request.dstAddrType()));
            ChannelUtils.close(ctx.channel());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ChannelUtils.close(ctx.channel());
    }
}
