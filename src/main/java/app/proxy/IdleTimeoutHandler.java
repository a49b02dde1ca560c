/*
 * An idle-state handler that tears down a relay once neither reads nor writes happen for the set
 * time. The constructor that is called sets mode, and mode picks what newIdleStateEvent closes:
 * the whole TCP relay, the cached UDP upstream for the owner's source address, or the owning
 * socket channel. The event is still created and fired after the close.
 */
package app.proxy;

import io.netty.channel.Channel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public final class IdleTimeoutHandler extends IdleStateHandler {
  public final int mode;
  public final Object owner;
  public IdleTimeoutHandler(TcpInitializer owner, TimeUnit unit) {
    // The idle time is 120 units of the given TimeUnit; TcpInitializer passes seconds.
    super(0L, 0L, 120L, unit);
    mode = 0;
    this.owner = owner;
  }

  public IdleTimeoutHandler(UdpInitializer owner, long time, TimeUnit unit) {
    super(0L, 0L, time, unit);
    mode = 1;
    this.owner = owner;
  }

  public IdleTimeoutHandler(TimeUnit unit, NioSocketChannel owner) {
    super(0L, 0L, 120L, unit);
    mode = 2;
    this.owner = owner;
  }
  @Override
  public final IdleStateEvent newIdleStateEvent(IdleState state, boolean first) {
    switch(this.mode) {
    case 0:
      TcpInitializer tcpinit = ((TcpInitializer)owner);
      tcpinit.relay.closeAll();
      return super.newIdleStateEvent(state, first);
      case 1:
          UdpInitializer udpinit = (UdpInitializer)owner;
          // Because the cache entry is removed first, the next datagram from this client opens a
          // fresh upstream channel instead of reusing a closed one.
          Channel ch = (Channel) ChannelCache.channels.remove(udpinit.source);
          if (ch != null && ch.isActive()) {
             ch.close();
          }
          return super.newIdleStateEvent(state, first);
    
    
    default:
      ((NioSocketChannel)owner).close();
      return super.newIdleStateEvent(state, first);
    }
    
  }
}
