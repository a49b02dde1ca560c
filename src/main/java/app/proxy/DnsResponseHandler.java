package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Collects a DNS reply read over TCP and forwards it to the UDP client context.
 */
public final class DnsResponseHandler extends ChannelInboundHandlerAdapter {
  public final DnsTcpInitializer initializer;
  public final ArrayList buffers;

  public DnsResponseHandler(DnsTcpInitializer initializer, ArrayList buffers) {
	     super();
		  this.initializer = initializer;
		  this.buffers = buffers;
		  }

  @Override
  public final void channelRead(ChannelHandlerContext ctx, Object msg) {
     ByteBuf buf = (ByteBuf)msg;
     // Buffers accumulate until the read batch completes; the joined view below takes them over.
     buffers.add(buf);
	  }

  @Override
  public final void channelReadComplete(ChannelHandlerContext ctx) {
     // All buffers collected so far are joined into one view without copying.
     ByteBuf wrapped = Unpooled.wrappedBuffer((ByteBuf[])buffers.toArray(new ByteBuf[buffers.size()]));
     buffers.clear();
     // drop the two-byte TCP length prefix of the DNS response
     wrapped.skipBytes(2);
     initializer.context
     .channel()
     .attr(AttrKeys.remoteSrc)
     .set(new InetSocketAddress("dns.google", 53));
     initializer.context.channel().writeAndFlush(wrapped);
  }

}
