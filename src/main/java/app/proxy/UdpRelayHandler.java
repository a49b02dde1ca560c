/*
 * Forwards a client's decrypted UDP payload to its destination. Queries to port 53 go over TCP to
 * a local DNS server on dnsPort when the Holder instance is initialized and the DnsProxyServer is
 * running. All other traffic goes through one UDP channel per client source address. That channel
 * is bound on a shared event loop group and cached in ChannelCache, so later packets reuse it.
 */
package app.proxy;

import com.github.brarovo.proxycore.DnsProxyServer;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;

import app.core.Holder;

public final class UdpRelayHandler extends SimpleChannelInboundHandler {
  public static final NioEventLoopGroup group = new NioEventLoopGroup();
  public int dnsPort;

  @Override
  public final void channelRead0(ChannelHandlerContext ctx, Object msg) {
     ByteBuf msg2 = (ByteBuf)msg;
     InetSocketAddress source = (InetSocketAddress)ctx.channel().attr(AttrKeys.client).get();
     InetSocketAddress target = (InetSocketAddress)ctx.channel().attr(AttrKeys.remoteDest).get();
     if (target.getPort() == 53 && Holder.getInstance().isInitialized() && DnsProxyServer.INSTANCE.running) {
           // retain hands ownership to ProxyFutureListener, which either writes the query after a
           // two-byte length prefix or releases it if the connect fails.
           ByteBuf buffer = msg2.retain();
           Bootstrap bootstrap = new Bootstrap();
           bootstrap.group(ctx.channel().eventLoop())
             .channel(NioSocketChannel.class)
             .option(ChannelOption.AUTO_CLOSE, true)
             .handler(new DnsTcpInitializer(ctx));
           bootstrap.connect("127.0.0.1", this.dnsPort).addListener(new ProxyFutureListener(buffer, 0));
        } else {
           ByteBuf buffer2 = msg2.retain();
           Channel upstream = (Channel) ChannelCache.channels.get(source);
           if (upstream == null) {
              Bootstrap bootstrap = new Bootstrap();
              bootstrap.group(group)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_RCVBUF, 65536)
                .option(ChannelOption.SO_SNDBUF, 65536)
                .handler(new UdpInitializer(target, source, ctx));

              try {
                 // bind(0) takes any free local port. sync waits for the bind so that this first
                 // packet can be sent right away.
                 upstream = bootstrap.bind(0)
                   .addListener(new ProxyFutureListener(source, 1))
                   .sync()
                   .channel();
              } catch (Exception e) {
                 // A failed bind drops this datagram and releases its retained payload.
                 buffer2.release();
                 return;
              }
           }

           if (upstream != null) {
              // The DatagramPacket takes over the retained payload and addresses it to the
              // destination stored under remoteDest.
              upstream.writeAndFlush(new DatagramPacket(buffer2, target));
           }
        }

  }
}
