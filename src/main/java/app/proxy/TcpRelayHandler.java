/*
 * The client-side handler of a TCP relay. The first read records the client channel and starts a
 * connect, on the client's event loop, to the destination stored under remoteDest. Until
 * PendingFlushListener sets outbound and clears pending, each read is retained into pending; after
 * that, reads are written straight to the remote channel. closeAll closes both channels and
 * releases whatever is still queued. It runs on inactivity, on errors, on a failed connect and on
 * idle timeout.
 */
package app.proxy;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;

public final class TcpRelayHandler extends SimpleChannelInboundHandler {
  public Channel inbound;
  public Channel outbound;
  public Bootstrap bootstrap;
  /**
   * Null before any data is queued, and null again once the queue is flushed or released.
   */
  public ArrayList pending;

  public final void closeAll() {
    try {
    Channel out = this.outbound;
    if (out != null) {
       out.close();
       this.outbound = null;
    }

    Channel in = this.inbound;
    if (in !=null) {
      in.close();
       this.inbound = null;
    }

    ArrayList list = this.pending;
    if (list != null) {
       Iterator iterator = list.iterator();

       while(iterator.hasNext()) {
          Object item = iterator.next();
          ReferenceCountUtil.release(item);
       }

       this.pending = null;
    }
    } catch (Exception e){}

  }

  public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
    super.channelInactive(ctx);
    this.closeAll();
  }

  public final void channelRead0(ChannelHandlerContext ctx, Object msg) {
    ByteBuf msg2 = (ByteBuf) msg;
    Channel in = this.inbound;
    if (in == null) {
       this.inbound = ctx.channel();
    }

    // Checking bootstrap means only one connect starts, even though outbound stays null while the
    // connect is in progress.
    if (this.outbound == null && this.bootstrap == null) {
       this.bootstrap = new Bootstrap();
       InetSocketAddress remote = (InetSocketAddress) this.inbound.attr(AttrKeys.remoteDest).get();

          this.bootstrap
          .group(inbound.eventLoop())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 60000)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_RCVBUF, 32768)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new TcpInitializer(this));
       try {
          this.bootstrap.connect(remote).addListener(new PendingFlushListener(this));
       } catch (Exception e) {
          this.closeAll();
          return;
       }
    }

    Channel out = this.outbound;
    if (out == null) {
       if (this.pending == null) {
          this.pending = new ArrayList();
       }

       // retain keeps the buffer alive past the automatic release after channelRead0. The flush
       // listener's write or closeAll takes ownership of it.
       this.pending.add(msg2.retain());
    } else {
      ArrayList list = this.pending;
       // A non-null pending list means the flush listener has not drained it yet, so new data is
       // queued behind it to keep the order.
       if (list == null) {
          out.writeAndFlush(msg2.retain());
       } else {
          list.add(msg2.retain());
       }
    }

  }

  public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
    super.exceptionCaught(ctx, cause);
    this.closeAll();
  }

}
