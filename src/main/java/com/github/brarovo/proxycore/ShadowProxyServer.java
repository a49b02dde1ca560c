/*
 * Runs the Shadowsocks server as a shared singleton. start builds a TCP child pipeline per
 * connection: the shared FLOW handler, client checks, the per-channel cipher, the address codec,
 * then either the tunnel-backed ProxyHandler or a direct relay. It then binds UDP on the same port
 * with its own initializer, registers a close listener and posts a status event. stop closes UDP
 * before the base class shuts down the rest.
 */
package com.github.brarovo.proxycore;

import com.github.brarovo.proxycore.encryption.CryptFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;

import app.core.Holder;
import app.proxy.AttrKeys;
import app.proxy.ClientAddressHandler;
import app.proxy.CryptCodec;
import app.proxy.OutboundModeHandler;
import app.proxy.ProtocolCodec;
import app.proxy.ProxyHandler;
import app.proxy.TcpRelayHandler;
import httpproxy.HttpProxyHandler;
import servers.ServerBase;
import status.StatusEvent;

/**
 * Shadowsocks over TCP and UDP on one port, with the cipher cfg.cipher and password cfg.password.
 */
public final class ShadowProxyServer extends ServerBase {

    public static final ShadowProxyServer INSTANCE = new ShadowProxyServer();

    public Channel udpChannel;

    public static synchronized ShadowProxyServer getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getName() {
        return "shadow";
    }

    @Override
    public final void start(ServerSettings cfg) {
        // One four-thread group serves the TCP acceptor, its children and the UDP channel.
        this.group = new NioEventLoopGroup(4);
        // The handler is created once and kept across restarts.
        if (proxyHandler == null) {
            proxyHandler = new HttpProxyHandler(this);
        }
        // This one instance goes into every child pipeline and the UDP pipeline, so it must be a
        // @Sharable handler.
        final HttpProxyHandler flow = proxyHandler;
        final String method = cfg.cipher;
        final String password = cfg.password;
        this.bootstrap = new ServerBootstrap().channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<Channel>() {
            @Override
            public void initChannel(Channel channel) {
                channel.attr(ChannelAttributes.channelInfoKey).set(new ChannelInfo(System.currentTimeMillis(), "shadow"));
                channel.attr(AttrKeys.isUdp).set(Boolean.FALSE);
                // Each connection gets its own ICrypt, so salts, nonces and stream state never mix
                // between clients.
                channel.attr(AttrKeys.cipher).set(CryptFactory.get(method, password));
                // Through the tunnel share app while it is bound, else straight to the target.
                channel.pipeline().addLast(ChannelManager.getInstance().handler).addLast("FLOW", flow)
                        .addLast("ssCheckerReceive", new ClientAddressHandler(false))
                        .addLast("ssCheckerSend", new OutboundModeHandler(0))
                        .addLast("ssCipherCodec", new CryptCodec())
                        .addLast("ssProtocolCodec", new ProtocolCodec())
                        .addLast("ssTcpProxy", Holder.getInstance().isInitialized() ? new ProxyHandler(null, 2) : new TcpRelayHandler());
            }
        }).group(this.group);
        InetSocketAddress address = "0.0.0.0".equals(cfg.listenAddress) ? new InetSocketAddress(cfg.port) : new InetSocketAddress(cfg.listenAddress, cfg.port);
        // Blocks until the bind finishes. A failed bind throws out of start, leaving running false
        // and no UDP channel.
        this.channel = this.bootstrap.bind(address).syncUninterruptibly().channel();
        // UDP takes the port TCP got, which matters when cfg.port is 0.
        this.port = ((InetSocketAddress) this.channel.localAddress()).getPort();
        // For example, cfg.port 0 may give TCP port 41234, and UDP then binds 41234 on the same
        // address.
        this.udpChannel = new Bootstrap().group(this.group).channel(NioDatagramChannel.class)
                .handler(new ShadowsocksUdpInitializer(this, method, password, cfg.dnsPort))
                .bind(new InetSocketAddress(address.getAddress(), this.port)).syncUninterruptibly().channel();
        // addFirst puts FLOW ahead of the handler set up by ShadowsocksUdpInitializer.
        this.udpChannel.pipeline().addFirst("FLOW", flow);
        // Posts status 5 once the listening channel closes.
        this.channel.closeFuture().addListener(new OperationListener(this, 3));
        this.running = true;
        EventBus.getDefault().post(new StatusEvent(3, 1));
    }

    @Override
    public final void stop() {
        // The null check lets stop run when UDP was never bound or stop already ran.
        if (udpChannel != null) {
            udpChannel.close().syncUninterruptibly();
            udpChannel = null;
        }
        super.stop();
    }
}
