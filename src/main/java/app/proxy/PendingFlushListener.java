/*
 * Runs when the relay's outbound connect finishes. On success it records the channel as the
 * relay's outbound and writes each buffered message to it in arrival order. It then sets pending
 * to null, so TcpRelayHandler writes directly from then on. On failure, or on any exception, it
 * closes both sides and releases what is still buffered.
 */
package app.proxy;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class PendingFlushListener implements ChannelFutureListener {
  public final TcpRelayHandler relay;

  public PendingFlushListener(TcpRelayHandler relay) {
    this.relay = relay;
  }

  public final void operationComplete(ChannelFuture future) {
    TcpRelayHandler relay = this.relay;

    try {
      if (future.isSuccess()) {
        relay.outbound = future.channel();
        ArrayList list = this.relay.pending;
        if (list != null) {
          Iterator iterator = list.iterator();

          while(iterator.hasNext()) {
            Object msg = iterator.next();
            this.relay.outbound.writeAndFlush(msg);
          }

          this.relay.pending = null;
        }
      } else {
        relay.closeAll();
      }

    } catch (Exception e) {
      relay.closeAll();
    }

  }
}
