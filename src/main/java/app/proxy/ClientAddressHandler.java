/*
 * Records the client's address on the channel before data moves on. For UDP it takes each packet's
 * sender; for TCP it takes the remote address once and then removes itself from the pipeline.
 */
package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;

public final class ClientAddressHandler extends SimpleChannelInboundHandler {
  public final void channelRead0(ChannelHandlerContext ctx, Object msg) {
    if ((Boolean)ctx.channel().attr(AttrKeys.isUdp).get()) {
      DatagramPacket packet = (DatagramPacket) msg;
      // Packets shorter than four bytes are not passed on.
      if (packet.content().readableBytes() >= 4) {
        msg = packet.content();
        ctx.channel().attr(AttrKeys.client).set(packet.sender());
        ctx.fireChannelRead(msg);
      }
    } else {
      ctx.channel().attr(AttrKeys.client).set((InetSocketAddress) ctx.channel().remoteAddress());
      // After this handler removes itself, later TCP reads skip it, because the client address is
      // already set.
      ctx.channel().pipeline().remove(this);
      ctx.fireChannelRead(msg);
      if (msg instanceof ByteBuf) {
        ;
      }
    }

  }

  public ClientAddressHandler(boolean autoRelease) {
    super(autoRelease);
  }

}
