/*
 * Sets up each accepted DNS-proxy channel. It tags the channel with its creation time and "dns",
 * adds the shared ChannelManager handler, then adds a mode-0 RelayHandler that relays the
 * channel's reads.
 */
package com.github.brarovo.proxycore;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

public final class ProxyChannelInitializer extends ChannelInitializer {

    @Override
    public final void initChannel(Channel channel) {
        // Must precede the manager handler, whose channelActive reads this attribute.
        channel.attr(ChannelAttributes.channelInfoKey).set(new ChannelInfo(System.currentTimeMillis(), "dns"));
        channel.pipeline().addLast(ChannelManager.getInstance().handler);
        channel.pipeline().addLast("this-self-001", new RelayHandler(channel));
    }
}
