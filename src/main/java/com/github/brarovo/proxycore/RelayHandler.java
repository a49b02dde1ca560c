/*
 * Netty handler with three roles chosen by mode. Mode 0 is added to each DNS-proxy channel: every
 * read opens a tunnel session to dns.google port 53 and hands the message to ResolveListener. Mode
 * 1 pipes reads to a peer channel and closes that peer when this side goes inactive. Mode 2
 * completes a promise with the channel once it becomes active, or fails it on an exception. Modes
 * not handled in an event pass it down the pipeline.
 */
package com.github.brarovo.proxycore;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.Promise;

import app.core.Holder;
import app.core.ProxyTunnel;
import resolve.ResolveListener;

public final class RelayHandler extends ChannelInboundHandlerAdapter {
    /**
     * 0, 1 or 2 as above; the one-argument constructor always sets 0.
     */
    public final int mode;
    /**
     * The client channel in mode 0, the peer channel in mode 1, a Promise in mode 2.
     */
    public final Object target;

    public RelayHandler(Channel channel) {
        this.mode = 0;
        this.target = channel;
    }

    public RelayHandler(Object target, int mode) {
        this.mode = mode;

        this.target = target;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        switch (mode)
        {
            case 1:
                // Mode 1 flushes an empty buffer when the channel becomes active.
                context.writeAndFlush(Unpooled.EMPTY_BUFFER);
                break;
            case 2:
                // The handler is removed first, so later events on this channel no longer reach it
                // before the waiting code gets the channel.
                context.pipeline().remove(this);
                ((Promise)this.target).setSuccess(context.channel());
                break;
            default:
                super.channelActive(context);
        }

    }

    @Override
    public void channelInactive(ChannelHandlerContext context) throws Exception
    {
        switch (mode)
        {
            case 1:
                Channel channel = (Channel) target;
                if (channel.isActive()) {
                    // The close listener runs after the empty flush completes, so data already
                    // queued to the peer is written before it closes.
                    channel.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
                }
                break;
            default:
                super.channelInactive(context);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        switch (mode) {
            case 0:
                // Open a tunnel to the upstream DNS server and forward the message once it resolves.
                Channel channel = (Channel) target;
                // The promise is bound to the client channel's event loop, so its listeners run
                // there.
                Promise promise = channel.eventLoop().newPromise();
                ProxyTunnel session = Holder.getInstance().createSession(channel, promise, "dns.google", "53");
                // msg is not released here; it travels with the session to ResolveListener.
                promise.addListener(new ResolveListener(this, session, msg, 1));
                break;
            case 1:
                Channel peer = (Channel) target;

                if (peer.isActive()) {
                    peer.writeAndFlush(msg);
                }
                else {
                    // Releases the buffer when the peer is gone, since nothing downstream will
                    // take it.
                    ReferenceCountUtil.release(msg);
                }
                break;
            default:
                super.channelRead(ctx, msg);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception
    {
        switch (mode)
        {
            case 1:
                // A mode-1 failure prints the trace and closes this channel, which then triggers
                // channelInactive to close the peer.
                cause.printStackTrace();
                context.close();
                break;
            case 2:
                ((Promise)target).setFailure(cause);
                break;
            default:
                super.exceptionCaught(context, cause);
        }
    }
}
