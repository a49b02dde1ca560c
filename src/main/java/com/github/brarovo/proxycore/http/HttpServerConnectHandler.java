/*
 * Opens the outbound TCP connection for an HTTP CONNECT request and links it to the client
 * channel. channelRead0 creates a promise on the client's executor and gives it to
 * ConnectPromiseListener and to the RelayHandler installed on the new channel. It then connects to
 * req.host and req.port, and any exception closes the client channel.
 */
package com.github.brarovo.proxycore.http;

import app.proxy.ProxyFutureListener;

import com.github.brarovo.proxycore.RelayHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.Promise;

import httprelay.ConnectPromiseListener;

import httpproxy.HttpConnectRequest;

import netutil.ChannelUtils;

@ChannelHandler.Sharable
public final class HttpServerConnectHandler extends SimpleChannelInboundHandler<HttpConnectRequest> {
    private final Bootstrap bootstrap = new Bootstrap();

    @Override
    public void channelRead0(final ChannelHandlerContext ctx, final HttpConnectRequest req) {
        final Promise<Channel> promise = ctx.executor().newPromise();
        final Channel serverChannel = ctx.channel();
        promise.addListener(new ConnectPromiseListener(this, req, serverChannel, ctx));
        final RelayHandler relayHandler = new RelayHandler(promise, 2);
        // One Bootstrap is shared by every channel using this handler and is reconfigured on each
        // request. Grouping it on the client's event loop puts both channels on one thread, and a
        // connect gives up after 10000 ms.
        bootstrap
                .group(serverChannel.eventLoop())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(relayHandler);
        bootstrap.connect(req.host, req.port).addListener(new ProxyFutureListener(serverChannel, 3));
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, Throwable cause) {
        ChannelUtils.close(ctx.channel());
    }
}
