/*
 * Builds each accepted HTTP channel: tags it with its start time and protocol, stores the server's
 * ProxyConfig for the auth check, then lines up the handlers. Both fields must be set before the
 * server accepts connections, because every channel reads them.
 */
package initializers;

import com.github.brarovo.proxycore.ChannelAttributes;
import com.github.brarovo.proxycore.ChannelInfo;
import com.github.brarovo.proxycore.ChannelManager;
import com.github.brarovo.proxycore.ProxyConfig;
import com.github.brarovo.proxycore.http.HttpServerConnectHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;

import httpproxy.HttpProxyHandler;

/**
 * An HTTP proxy connection: the first request header is framed whole for HttpProxyHandler, which
 * also counts the traffic.
 */
public final class HttpChannelInitializer extends ChannelInitializer {
    public HttpProxyHandler proxyHandler;
    public ProxyConfig config;

    @Override
    public final void initChannel(Channel channel) {
        channel.attr(ChannelAttributes.channelInfoKey).set(new ChannelInfo(System.currentTimeMillis(), "http"));
        // A null config is allowed, and HttpProxyHandler then skips the auth check.
        channel.attr(ChannelAttributes.authEnableKey).set(config);
        // The order matters: HEADER must frame the header before FLOW parses it, and the connect
        // handler comes after FLOW so it receives the HttpConnectRequest. The frame keeps its
        // blank line, and a frame over 65536 bytes fails decoding.
        channel.pipeline().addLast(ChannelManager.getInstance().handler)
                .addLast("HEADER", new DelimiterBasedFrameDecoder(65536, false, Unpooled.wrappedBuffer("\r\n\r\n".getBytes())))
                .addLast("FLOW", proxyHandler)
                .addLast(new HttpServerConnectHandler());
    }
}
