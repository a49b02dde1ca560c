/*
 * Runs when HttpServerConnectHandler's outbound connect promise completes. On failure only the
 * client channel is closed. On success the client gets the 200 line, the connect handler leaves
 * the client pipeline, and a RelayHandler on each side copies bytes to the other channel.
 */
package httprelay;

import com.github.brarovo.proxycore.RelayHandler;
import com.github.brarovo.proxycore.http.HttpServerConnectHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import httpproxy.HttpConnectRequest;
import netutil.ChannelUtils;

/**
 * The target of a CONNECT is reached: the client hears 200 and bytes are relayed both ways.
 */
public final class ConnectPromiseListener implements FutureListener<Channel> {
    public final HttpServerConnectHandler handler;
    public final HttpConnectRequest request;
    public final Channel serverChannel;
    public final ChannelHandlerContext ctx;

    public ConnectPromiseListener(HttpServerConnectHandler handler, HttpConnectRequest request, Channel serverChannel, ChannelHandlerContext ctx) {
        this.handler = handler;
        this.request = request;
        this.serverChannel = serverChannel;
        this.ctx = ctx;
    }

    @Override
    public final void operationComplete(Future<Channel> future) {
        if (!future.isSuccess()) {
            // ChannelUtils.close flushes first, so anything already queued is still sent.
            ChannelUtils.close(serverChannel);
            return;
        }
        Channel outbound = future.getNow();
        // Written before the pipelines change, so it is the first thing the client receives after
        // its CONNECT.
        serverChannel.writeAndFlush(Unpooled.wrappedBuffer("HTTP/1.1 200 Connection established\r\n\r\n".getBytes()));
        // Removed so that later client bytes reach the relay handler added below.
        ctx.pipeline().remove(handler);
        outbound.pipeline().addLast(new RelayHandler(serverChannel, 1));
        ctx.pipeline().addLast(new RelayHandler(outbound, 1));
    }
}
