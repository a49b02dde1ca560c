/*
 * Runs the DNS proxy listener. start builds a Netty server whose accepted channels are set up by
 * ProxyChannelInitializer, binds the configured port, and marks the server running. Closing the
 * listening channel later triggers OperationListener type 0, which posts a status task.
 */
package com.github.brarovo.proxycore;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.greenrobot.eventbus.EventBus;
import status.StatusEvent;
import servers.ServerBase;

public final class DnsProxyServer extends ServerBase {

    public static final DnsProxyServer INSTANCE = new DnsProxyServer();

    @Override
    public final String getName() {
        return "dns";
    }

    @Override
    public final void start(ServerSettings cfg) {
        // Four event-loop threads; the single-argument group call uses this group for both the
        // listening socket and accepted channels.
        this.group = new NioEventLoopGroup(4);
        this.bootstrap = new ServerBootstrap().channel(NioServerSocketChannel.class).childHandler(new ProxyChannelInitializer()).group(this.group);
        // Blocks until bound and rethrows a bind failure, in which case running stays false and no
        // event is posted.
        this.channel = this.bootstrap.bind(cfg.port).syncUninterruptibly().channel();
        this.channel.closeFuture().addListener(new OperationListener(this, 0));
        this.running = true;
        // Reached only after a successful bind.
        EventBus.getDefault().post(new StatusEvent(4, 1));
    }
}
