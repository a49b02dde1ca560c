/*
 * Runs the SOCKS server as a shared singleton on one TCP port. Each accepted channel is stamped
 * with its open time and the ProxyConfig. It then gets the shared FLOW handler, a
 * version-detecting SOCKS decoder and the shared SocksServerHandler. After binding, it registers a
 * close listener and posts a status event.
 */
package com.github.brarovo.proxycore;

import com.github.brarovo.proxycore.socks.SocksServerHandler;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.socksx.SocksPortUnificationServerHandler;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;

import httpproxy.HttpProxyHandler;
import servers.ServerBase;
import status.StatusEvent;

public final class Socks5ProxyServer extends ServerBase {

    public static final Socks5ProxyServer INSTANCE = new Socks5ProxyServer();

    public static synchronized Socks5ProxyServer getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getName() {
        return "socks5";
    }

    @Override
    public final void start(ServerSettings cfg) {
        this.group = new NioEventLoopGroup(4);
        // The handler is created once and reused by later starts.
        if (proxyHandler == null) {
            proxyHandler = new HttpProxyHandler(this);
        }
        final HttpProxyHandler flow = proxyHandler;
        final ProxyConfig config = cfg.config;
        // SocksServerHandler reads the config for its auth choice.
        this.bootstrap = new ServerBootstrap().channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<Channel>() {
            @Override
            public void initChannel(Channel channel) {
                channel.attr(ChannelAttributes.channelInfoKey).set(new ChannelInfo(System.currentTimeMillis(), "socks5"));
                // Every channel holds the same config object, so changes to it are seen by new
                // auth checks.
                channel.attr(ChannelAttributes.authEnableKey).set(config);
                channel.pipeline().addLast(ChannelManager.getInstance().handler).addLast("FLOW", flow)
                        .addLast(new SocksPortUnificationServerHandler()).addLast(SocksServerHandler.INSTANCE);
            }
        }).group(this.group);
        // Blocks until bound; a bind failure throws out of start before running is set.
        this.channel = this.bootstrap.bind("0.0.0.0".equals(cfg.listenAddress) ? new InetSocketAddress(cfg.port) : new InetSocketAddress(cfg.listenAddress, cfg.port)).syncUninterruptibly().channel();
        // Posts status 4 once the listening channel closes.
        this.channel.closeFuture().addListener(new OperationListener(this, 2));
        this.running = true;
        EventBus.getDefault().post(new StatusEvent(2, 1));
    }
}
