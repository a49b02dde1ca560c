/*
 * Builds the remote-side pipeline of a TCP relay: an idle timeout named timeout, then a mode-0
 * ProxyHandler named tcpProxy that sends replies to the client. Both hold this initializer so they
 * can reach the shared TcpRelayHandler.
 */
package app.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

import java.util.concurrent.TimeUnit;

public final class TcpInitializer extends ChannelInitializer {
  public final TcpRelayHandler relay;
  
  public TcpInitializer(TcpRelayHandler relay) {
    this.relay=relay;
  }

  public final void initChannel(Channel ch) {
    ch.pipeline().addLast("timeout", new IdleTimeoutHandler(this, TimeUnit.SECONDS)).addLast("tcpProxy", new ProxyHandler(this, 0));
  }
}
