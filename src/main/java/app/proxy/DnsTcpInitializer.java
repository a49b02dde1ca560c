/*
 * Sets up each TCP connection to the local DNS server with its own response handler and its own
 * buffer list. It keeps the context of the client channel that the reply must go back to.
 */
package app.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;

import java.util.ArrayList;

public final class DnsTcpInitializer extends ChannelInitializer {

  public final ChannelHandlerContext context;
  
  public DnsTcpInitializer(ChannelHandlerContext context) {
    this.context=context;
  }

  @Override
  public final void initChannel(Channel ch) {
    ArrayList buffers = new ArrayList(1);
    ch.pipeline().addLast(new DnsResponseHandler(this, buffers));
  }

}
