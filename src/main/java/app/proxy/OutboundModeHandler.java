/*
 * An outbound handler with two modes. Mode 0 wraps each write in a DatagramPacket addressed to the
 * client when the channel is UDP, and passes TCP writes through unchanged. Any other mode waits
 * for the first non-empty ByteBuf written back to the client. It then swaps itself for a
 * header-scanning ProxyHandler, so later inbound data is scanned for a request header again.
 */
package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;

public final class OutboundModeHandler extends ChannelOutboundHandlerAdapter {
  public final int mode;

  public OutboundModeHandler(int mode) {
    this.mode = mode;
  }

  public final void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
    switch(this.mode) {
    case 0:
      if ((Boolean)ctx.channel().attr(AttrKeys.isUdp).get()) {
        InetSocketAddress remote = (InetSocketAddress)ctx.channel().attr(AttrKeys.client).get();
        msg = new DatagramPacket((ByteBuf)msg, remote);
      }

      super.write(ctx, msg, promise);
      break;
    default:
      if (msg instanceof ByteBuf && ((ByteBuf)msg).readableBytes() > 0) {
        // The pipeline must contain a handler named FLOW. The triggering write still goes out
        // after the swap.
        ctx.channel().pipeline().addAfter("FLOW", "LATER", new ProxyHandler(3)).remove(this);
      }

      super.write(ctx, msg, promise);
    }

  }
}
