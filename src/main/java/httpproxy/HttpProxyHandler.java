/*
 * Sits after the HEADER decoder, so a channel's first message is one whole header, and every read
 * and write goes through count first. That first header is parsed once: auth is checked against
 * the channel's ProxyConfig, then the request becomes either an HttpConnectRequest for the connect
 * handler downstream or a direct relay setup. Removing HEADER afterwards makes every later read a
 * plain chunk of bytes that is only counted and passed on.
 */
package httpproxy;

import android.text.TextUtils;

import com.github.brarovo.proxycore.ChannelAttributes;
import com.github.brarovo.proxycore.ProxyConfig;
import com.github.brarovo.proxycore.TrafficStats;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.proxy.AttrKeys;
import app.proxy.ProxyHandler;
import app.proxy.TcpRelayHandler;
import netutil.ChannelUtils;
import servers.ServerBase;

/**
 * One per server, shared by its channels under the name "FLOW": counts the bytes each channel
 * reads and writes into the server's TrafficStats. On an HTTP channel it also takes the first
 * request header (framed by the decoder named "HEADER"), checks Proxy-Authorization and routes
 * the connection: CONNECT goes on as an HttpConnectRequest, any other request is relayed with its
 * URI rewritten by ProxyHandler mode 3.
 */
@ChannelHandler.Sharable
public final class HttpProxyHandler extends ChannelDuplexHandler {
    public final ServerBase server;

    public HttpProxyHandler(ServerBase server) {
        this.server = server;
    }

    /**
     * Unwraps holders to their content and adds the readable bytes to the running totals and to
     * the last-interval counters; a stopped server's null stats means nothing is counted.
     */
    private void count(Object msg, boolean in) {
        TrafficStats stats = server.getStats();
        if (msg instanceof ByteBufHolder) {
            msg = ((ByteBufHolder) msg).content();
        }
        if (stats != null && msg instanceof ByteBuf) {
            int n = ((ByteBuf) msg).readableBytes();
            if (in) {
                stats.totalIn += n;
                stats.lastIn += n;
            } else {
                stats.totalOut += n;
                stats.lastOut += n;
            }
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        count(msg, true);
        ChannelPipeline pipeline = ctx.pipeline();
        // Once HEADER is gone the channel is relaying, and messages pass through untouched.
        if (pipeline.get("HEADER") == null || !(msg instanceof ByteBuf)) {
            ctx.fireChannelRead(msg);
            return;
        }
        ByteBuf header = (ByteBuf) msg;
        // ISO-8859-1 maps each byte to one char, so any header bytes decode without error.
        String headers = header.toString(StandardCharsets.ISO_8859_1);
        String[] lines = headers.split("\r\n");
        String[] parts = lines[0].split(" ");
        ProxyConfig config = (ProxyConfig) ctx.channel().attr(ChannelAttributes.authEnableKey).get();
        if (config != null && config.enabled) {
            String auth = null;
            for (String line : lines) {
                // Case-insensitive match on the 20-character name. The last such line wins, and a
                // missing line leaves auth null, which fails the check unless authHeader is null
                // too.
                if (line.regionMatches(true, 0, "Proxy-Authorization:", 0, 20)) {
                    auth = line.substring(20).trim();
                }
            }
            if (!TextUtils.equals(config.authHeader, auth)) {
                // The header is thrown away here, so it is released before the 407 is sent.
                ReferenceCountUtil.release(msg);
                ctx.channel().writeAndFlush(Unpooled.wrappedBuffer(("HTTP/1.1 407 Proxy Authentication Required\r\n"
                        + "Proxy-Authenticate: Basic realm=\"proxy\"\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1)));
                ChannelUtils.close(ctx.channel());
                return;
            }
        }
        if ("CONNECT".equals(parts[0])) {
            // Released because only the parsed target is passed on.
            ReferenceCountUtil.release(msg);
            // lastIndexOf splits after any IPv6 colons: "[::1]:443" gives host "::1" and port 443,
            // and "example.com:443" gives example.com and 443.
            int colon = parts[1].lastIndexOf(':');
            String host = parts[1].substring(0, colon).replace("[", "").replace("]", "");
            ctx.fireChannelRead(new HttpConnectRequest(host, Integer.parseInt(parts[1].substring(colon + 1))));
        } else {
            URL url = new URL(parts[1]);
            ctx.channel().attr(AttrKeys.remoteDest).set(new InetSocketAddress(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
            // ProxyHandler mode 3 goes directly after this handler and TcpRelayHandler at the end,
            // both before the header is passed on, so the header reaches them.
            pipeline.addAfter(ctx.name(), "LATER", new ProxyHandler(3));
            pipeline.addLast(new TcpRelayHandler());
            // Unlike the CONNECT buffer, this one is forwarded, so downstream handlers now own it.
            ctx.fireChannelRead(msg);
        }
        // Bytes the decoder holds beyond the header follow once it is gone.
        pipeline.remove("HEADER");
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Outbound bytes are counted when they are handed on, before the write completes.
        count(msg, false);
        ctx.write(msg, promise);
    }
}
