/*
 * Runs the HTTP proxy listener. start creates the event-loop group, reuses or creates the
 * HttpProxyHandler, and passes it with the configured ProxyConfig to HttpChannelInitializer for
 * each accepted channel. It binds either all interfaces or the configured address, registers
 * OperationListener type 1 on the close future, marks the server running and posts a status event.
 */
package com.github.brarovo.proxycore;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;
import httpproxy.HttpProxyHandler;
import status.StatusEvent;
import initializers.HttpChannelInitializer;
import servers.ServerBase;

public final class HttpProxyServer extends ServerBase {

    public static final HttpProxyServer INSTANCE = new HttpProxyServer();

    /**
     * Returns the eagerly created INSTANCE; no lazy creation happens here.
     */
    public static synchronized HttpProxyServer getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getName() {
        return "http";
    }

    @Override
    public final void start(ServerSettings cfg) {
        this.group = new NioEventLoopGroup(4);

        // Created once and kept, so a restart reuses the same handler.
        if (proxyHandler == null) {
            proxyHandler = new HttpProxyHandler(this);
        }

        ServerBootstrap serverBootstrap = new ServerBootstrap().channel(NioServerSocketChannel.class);
        HttpProxyHandler httpHandler = proxyHandler;
        ProxyConfig config = cfg.config;
        HttpChannelInitializer initializer = new HttpChannelInitializer();
        // Every accepted channel gets the same handler and config objects.
        initializer.proxyHandler = httpHandler;
        initializer.config = config;
        this.bootstrap = serverBootstrap.childHandler(initializer).group(this.group);
        // Bind to every interface unless a specific address was configured.
        if ("0.0.0.0".equals(cfg.listenAddress)) {
            this.channel = this.bootstrap.bind(cfg.port).syncUninterruptibly().channel();
        }
        else {
            this.channel = this.bootstrap.bind(new InetSocketAddress(cfg.listenAddress, cfg.port)).syncUninterruptibly().channel();
        }

        // Closing this listener later posts StatusTask code 3 to the server's handler.
        this.channel.closeFuture().addListener(new OperationListener(this, 1));
        this.running = true;
        EventBus.getDefault().post(new StatusEvent(1, 1));
    }
}
