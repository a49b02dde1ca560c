/*
 * Completes a mode-2 Shadowsocks connection once its tunnel session settles. On success, the bytes
 * ProxyHandler queued in its state list are sent in arrival order. The tunnel then replaces the
 * handler, so later reads go straight to it. On failure, the queued buffers are released and the
 * client channel is closed.
 */
package app.tunnel;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.ArrayList;

import app.core.ProxyTunnel;
import app.proxy.ProxyHandler;
import netutil.ChannelUtils;

/**
 * Waits for the session a Shadowsocks connection opened through the tunnel share app: once
 * connected, what the mode-2 handler queued goes out and the tunnel takes the handler's place;
 * otherwise the queue is freed and the client closed.
 */
public final class TunnelReadyListener implements GenericFutureListener<Future<Object>> {
    public final ProxyHandler handler;
    public final ProxyTunnel tunnel;
    public final ChannelHandlerContext ctx;
    public final Channel channel;

    public TunnelReadyListener(ProxyHandler handler, ProxyTunnel tunnel, ChannelHandlerContext ctx, Channel channel) {
        this.handler = handler;
        this.tunnel = tunnel;
        this.ctx = ctx;
        this.channel = channel;
    }

    @Override
    public void operationComplete(Future<Object> future) {
        // The handler's state must be the ArrayList of queued ByteBufs.
        ArrayList pending = (ArrayList) handler.state;
        if (future.isSuccess()) {
            for (Object msg : pending) {
                tunnel.write((ByteBuf) msg);
            }
            // The replacement happens after draining, so queued bytes are framed before any later
            // read.
            ctx.pipeline().replace(handler, "tunnel", tunnel);
        } else {
            for (Object msg : pending) {
                ReferenceCountUtil.release(msg);
            }
            ChannelUtils.close(channel);
        }
        // Every buffer has been released by tunnel.write or above, so the list must not keep them.
        pending.clear();
    }
}
