/*
 * Builds the pipeline of one client's UDP upstream channel: an idle timeout, then a mode-1
 * ProxyHandler that passes replies back through the client context. source is the ChannelCache key
 * that the timeout removes.
 */
package app.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public final class UdpInitializer extends ChannelInitializer {

  public final ChannelHandlerContext context;
  public final InetSocketAddress target;
  public final InetSocketAddress source;

  public UdpInitializer(InetSocketAddress target, InetSocketAddress source, ChannelHandlerContext context) {
     super();
     this.target = target;
     this.source = source;
     this.context = context;
  }

  public final void initChannel(Channel ch) {
    // DNS targets on port 53 idle out after 10 seconds and all other targets after 120; for
    // example, port 5353 gets 120.
    int delay =  target.getPort() != 53 ? 120 : 10;
     ch.pipeline()
     .addLast("timeout", new IdleTimeoutHandler(this, delay, TimeUnit.SECONDS))
     .addLast("udpProxy", new ProxyHandler(this, 1));
  }

}
