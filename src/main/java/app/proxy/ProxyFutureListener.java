/*
 * A connect and bind listener in which kind picks the action. Kind 0 sends a DNS query over a new
 * TCP connection. Kind 1 caches a newly bound UDP upstream channel under the client's source
 * address. Kind 2 closes the relay held by a ChannelTask. Any other kind closes the given channel,
 * but only if the operation failed.
 */
package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.net.InetSocketAddress;

import app.core.ChannelTask;
import netutil.ChannelUtils;

public final class ProxyFutureListener implements ChannelFutureListener {

  public final Object payload;
  
  public final int kind;

  public ProxyFutureListener(Object payload, int kind) {
     this.kind = kind;
     this.payload = payload;
  }
  
  public final void operationComplete(ChannelFuture future) {
     switch(this.kind) {
     case 0:
        if (future.isSuccess()) {
               ByteBuf msg = (ByteBuf) this.payload;
               // For a 300-byte query the prefix bytes are 1 and 44, since 300 = 1*256 + 44.
               int len = msg.readableBytes();
               // two-byte big-endian length prefix for DNS over TCP
               byte[] lenBytes = new byte[]{(byte)(len >> 8 & 255), (byte)(len & 255)};
               // The composite takes over the query buffer that the caller retained, so the write
               // releases it.
               future.channel().writeAndFlush(Unpooled.wrappedBuffer(new ByteBuf[]{Unpooled.wrappedBuffer(lenBytes), msg}));
               break;
       }
       // A failed connect closes the channel without writing the query, which is released.
       ((ByteBuf) this.payload).release();
       ChannelUtils.close(future.channel());
       break;
     
     case 1:
           if (future.isSuccess()) {
               Channel upstream = future.channel();
                InetSocketAddress source = (InetSocketAddress)this.payload;
                // Later datagrams from this client find this channel in ChannelCache and reuse it.
                ChannelCache.channels.put(source, upstream);
              }
       break;
       
     case 2:
        ((ChannelTask) this.payload).owner.closeAll();
     	 break;
     	 
     default:
        if (!future.isSuccess()) {
           	ChannelUtils.close((Channel)this.payload);
           	}
     }

  }
}
