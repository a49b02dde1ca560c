/*
 * Netty handler that records and forgets proxy channels in ChannelManager. On activation it reads
 * the channel's protocol from the ChannelInfo attribute and binds the channel to that protocol's
 * tag. On deactivation it removes the entry, and on an exception it closes the channel, which
 * leads back to deactivation.
 */
package com.github.brarovo.proxycore;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

import netutil.ChannelUtils;

/**
 * A single instance lives in ChannelManager.handler and sits in many pipelines at once, so it
 * keeps no per-channel state.
 */
@ChannelHandler.Sharable
class ManagerChannelHandler extends ChannelDuplexHandler
{
    final ChannelManager outer;

    private ManagerChannelHandler(ChannelManager manager) {
        outer = manager;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);

        Channel channel = context.channel();
        // The attribute must be set before activation, as ProxyChannelInitializer does; without it
        // this line throws NullPointerException.
        String proto = ((ChannelInfo)channel.attr(ChannelAttributes.channelInfoKey).get()).protocol;

        // Tag the channel with the group of its protocol so it can be closed per protocol later.
        switch (proto) {
            case "http":
                ChannelManager.bindChannel(outer, channel, outer.httpLock);
                break;
            case "socks5":
                ChannelManager.bindChannel(outer, channel, outer.socks5Lock);
                break;
            case "shadow":
                ChannelManager.bindChannel(outer, channel, outer.shadowLock);
                break;
            case "dns":
                ChannelManager.bindChannel(outer, channel, outer.dnsLock);
                // A protocol outside the four is left untracked, so closeChannels cannot reach it.
                break;
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext context) throws Exception {
        super.channelInactive(context);

        Channel channel = context.channel();
        Object outerLock = outer;

        // Same monitor as bindChannel and closeChannels.
        synchronized (outerLock) {
            outer.channelMap.remove(channel);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception {
        super.exceptionCaught(context, cause);
        // Closing fires channelInactive, which removes the map entry.
        ChannelUtils.close(context.channel());
    }

    /**
     * The ProxyBase argument is ignored; ChannelManager passes null.
     */
    public ManagerChannelHandler(ChannelManager manager, ProxyBase base) {
        this(manager);
    }

}
