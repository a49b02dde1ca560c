/*
 * Sets up each Shadowsocks UDP channel. It marks the channel as UDP, gives it a cipher built from
 * the configured name and password, and adds six handlers, five named, in a fixed order. Inbound
 * datagrams pass them in that order and outbound writes in reverse, so the sequence below must not
 * be reordered casually.
 */
package com.github.brarovo.proxycore;

import com.github.brarovo.proxycore.encryption.CryptFactory;
import com.github.brarovo.proxycore.encryption.ICrypt;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.nio.NioDatagramChannel;

import app.proxy.AttrKeys;
import app.proxy.ClientAddressHandler;
import app.proxy.CryptCodec;
import app.proxy.OutboundModeHandler;
import app.proxy.ProtocolCodec;
import app.proxy.UdpRelayHandler;
import udp.UdpDispatcher;

public final class ShadowsocksUdpInitializer extends ChannelInitializer<NioDatagramChannel> {

    public final String cipherName;
    public final String password;
    /**
     * Passed to the relay handler's dnsPort field in initChannel.
     */
    public final int idleTimeout;
    public final ShadowProxyServer server;

    public ShadowsocksUdpInitializer(ShadowProxyServer server, String cipherName, String password, int idleTimeout) {
        this.server = server;
        this.cipherName = cipherName;
        this.password = password;
        this.idleTimeout = idleTimeout;
    }

    @Override
    public final void initChannel(NioDatagramChannel channel) {
        // Both attributes are set before any handler is added, so they are present when the first
        // datagram arrives.
        channel.attr(AttrKeys.isUdp).set(Boolean.TRUE);

        // Requested from CryptFactory each time a channel is initialised, then switched to UDP use
        // before being stored on the channel.
        ICrypt crypt = CryptFactory.get(cipherName, password);
        crypt.isForUdp(true);
        channel.attr(AttrKeys.cipher).set(crypt);

        // ClientAddressHandler, OutboundModeHandler, CryptCodec and ProtocolCodec run before the
        // dispatcher for inbound datagrams.
        ChannelPipeline pipeline = channel.pipeline().addLast("ssCheckerReceive", new ClientAddressHandler(false))
                .addLast("ssCheckerSend", new OutboundModeHandler(0))
                .addLast("ssCipherCodec", new CryptCodec())
                .addLast("ssProtocolCodec", new ProtocolCodec())
                .addLast(new UdpDispatcher(this.server.port));
        UdpRelayHandler relayHandler = new UdpRelayHandler();
        relayHandler.dnsPort = idleTimeout;
        pipeline.addLast("ssUdpProxy", relayHandler);
    }
}
