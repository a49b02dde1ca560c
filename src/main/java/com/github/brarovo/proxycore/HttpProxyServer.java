package com.github.brarovo.proxycore;

import com.google.android.gms.internal.ads.Bv;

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
     * Synchronization adds nothing here; INSTANCE is created when the class loads.
     */
    public static synchronized HttpProxyServer getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getName() {
        return "http";
    }

    @Override
    public final void start(Bv cfg) {
        this.group = new NioEventLoopGroup(4);

        // Created once and reused across restarts. Every accepted channel gets this handler and
        // the config.
        if (proxyHandler == null) {
            proxyHandler = new HttpProxyHandler(this);
        }

        ServerBootstrap serverBootstrap = new ServerBootstrap().channel(NioServerSocketChannel.class);
        HttpProxyHandler httpHandler = proxyHandler;
        ProxyConfig config = (ProxyConfig) cfg.f;
        HttpChannelInitializer initializer = new HttpChannelInitializer();
        initializer.proxyHandler = httpHandler;
        initializer.config = config;
        this.bootstrap = serverBootstrap.childHandler(initializer).group(this.group);
        // Bind to every interface unless a specific address was configured.
        if ("0.0.0.0".equals((String) cfg.c_2)) {
            this.channel = this.bootstrap.bind(cfg.a).syncUninterruptibly().channel();
        }
        else {
            // A host name here is resolved at construction, which can block the calling thread.
            this.channel = this.bootstrap.bind(new InetSocketAddress((String) cfg.c_2, cfg.a)).syncUninterruptibly().channel();
        }

        // Posts status 3 once the listening channel closes.
        this.channel.closeFuture().addListener(new OperationListener(this, 1));
        this.running = true;
        EventBus.getDefault().post(new StatusEvent(1, 1));
    }
}
