/*
 * Opens the outbound TCP connection for a SOCKS5 CONNECT command and ties it to the client
 * channel, the same way as the HTTP CONNECT path. A promise from the client's executor goes to
 * both ConnectPromiseListener and the RelayHandler on the new channel, while ConnectFutureListener
 * receives the result of the connect itself.
 */
package com.github.brarovo.proxycore.socks;

import socksrelay.ConnectFutureListener;
import socksrelay.ConnectPromiseListener;

import com.github.brarovo.proxycore.RelayHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.socksx.SocksMessage;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest;
import io.netty.util.concurrent.Promise;

import netutil.ChannelUtils;

@ChannelHandler.Sharable
public final class SocksServerConnectHandler extends SimpleChannelInboundHandler<SocksMessage> {
    private final Bootstrap bootstrap = new Bootstrap();

    @Override
    public void channelRead0(final ChannelHandlerContext ctx, final SocksMessage message) {
        // SocksServerHandler only forwards a Socks5CommandRequest here. Any other message fails
        // the cast, and the exception reaches exceptionCaught, which closes the client channel.
        final Socks5CommandRequest request = (Socks5CommandRequest) message;
        final Promise<Channel> promise = ctx.executor().newPromise();
        promise.addListener(new ConnectPromiseListener(this, ctx, request, 0));
        final Channel serverChannel = ctx.channel();
        final RelayHandler relayHandler = new RelayHandler(promise, 2);
        // The shared Bootstrap is reconfigured per request in the same way: the client's event
        // loop, a 10000 ms connect timeout and keep-alive on.
        bootstrap.group(serverChannel.eventLoop()).channel(NioSocketChannel.class).option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000).option(ChannelOption.SO_KEEPALIVE, true).handler(relayHandler);
        bootstrap.connect(request.dstAddr(), request.dstPort()).addListener(new ConnectFutureListener(ctx, request));
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        ChannelUtils.close(ctx.channel());
    }

}
