/*
 * An inbound handler whose mode selects its job. Mode 0 sits on the remote side of a TCP relay and
 * copies each buffer it receives back to the client channel. Mode 1 does the same for UDP replies,
 * after first recording the reply's sender on the client channel. Mode 2 buffers client data while
 * a ProxyTunnel session is created for the remote destination. Other modes scan an HTTP request
 * header, then either answer CONNECT locally or rewrite the request line and forward it.
 */
package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.concurrent.Promise;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import app.core.Holder;
import app.core.ProxyTunnel;
import app.http.HeaderScanner;
import app.tunnel.TunnelReadyListener;
import netutil.ChannelUtils;

public final class ProxyHandler extends SimpleChannelInboundHandler {

  public final int mode;
  
  /**
   * Mode 0 holds a TcpInitializer, mode 1 a UdpInitializer, mode 2 the list of buffered client
   * data (created on the first read when state is null), and the header-scanning modes a
   * HeaderScanner.
   */
  public Object state;

  public ProxyHandler(int mode) {
    super();
    this.mode = mode;
    switch (mode) {
     // Mode 3 gets a HeaderScanner that starts with an empty header and offset 0. Other modes
     // leave state null here.
     case 3:
     {
       HeaderScanner matcher = new HeaderScanner(1);
          matcher.offset=0;
          matcher.header=new StringBuilder();
       state = matcher;
       break;
     }
     default:
       break;
    }
  }

  public ProxyHandler(ChannelInitializer init, int mode) {
    super();
    this.mode = mode;
    this.state = init;
  }

  @Override
  public void channelActive(ChannelHandlerContext ctx) throws Exception {
    // Mode 0 does not pass channelActive further down the pipeline.
    switch (mode) {
    case 0:
      return;
    default:
      super.channelActive(ctx);
    }
  }

  @Override
  public void channelInactive(ChannelHandlerContext ctx) throws Exception {
    // In mode 0, a closed remote side closes the whole relay, including the client channel.
    switch (mode) {
    case 0:
      super.channelInactive(ctx);
      TcpInitializer tcpinit = ((TcpInitializer) state);
      tcpinit.relay.closeAll();
      break;
    default:
      super.channelInactive(ctx);
    }
  }

  @Override
  public final void channelRead0(ChannelHandlerContext ctx, Object msg) throws MalformedURLException {
    switch (mode) {
    case 0:
      ByteBuf buf = (ByteBuf) msg;
      TcpInitializer tcpinit = ((TcpInitializer) state);
      Channel inbound = tcpinit.relay.inbound;
      // retain keeps the buffer alive past the automatic release that SimpleChannelInboundHandler
      // performs after channelRead0, because the write to the client now owns it.
      inbound.writeAndFlush(buf.retain());
      break;
    case 1:
      DatagramPacket packet = (DatagramPacket) msg;
      UdpInitializer init = ((UdpInitializer) state);
      // The reply's sender is stored on the client channel before the payload is written there.
      init.context.channel().attr(AttrKeys.remoteSrc).set(packet.sender());
      // Only the payload goes to the client channel. Retaining the packet keeps its content alive
      // for that write despite the automatic release.
      init.context.channel().writeAndFlush(packet.retain().content());
      break;
    case 2:
      ByteBuf data = (ByteBuf) msg;
      ArrayList pending = (ArrayList)state;
      Channel channel;
      // The first chunk starts the session, and later chunks only queue. TunnelReadyListener
      // receives this handler, the tunnel, the context and the channel when the promise completes.
      if (pending == null) {
        pending = new ArrayList(5);
        state = pending;
        pending.add(data.retain());
        channel = ctx.channel();
        InetSocketAddress address = (InetSocketAddress) channel.attr(AttrKeys.remoteDest).get();
        Promise holder = ctx.executor().newPromise();
        // The port is passed as a decimal string; for example, 443 becomes "443".
        ProxyTunnel tunnel = Holder.getInstance().createSession(channel, holder, address.getHostString(), String.valueOf(address.getPort()));
        holder.addListener(new TunnelReadyListener(this, tunnel, ctx, channel));
      } else {
        pending.add(data.retain());
      }

      break;
    default:
      ByteBuf request = (ByteBuf) msg;
      HeaderScanner matcher = (HeaderScanner)state;
      // offset is reset on each read. After the scan it becomes the reader index where the data
      // following the header starts.
      matcher.offset=0;
      // forEachByte returns -1 when the scanner runs through the whole buffer without stopping, so
      // only a stop index leads to the end-of-header check. matcher.header keeps growing across
      // reads.
      int index = request.forEachByte(matcher);
      StringBuilder sbuilder = null;
      if (index != -1) {
        StringBuilder seq = matcher.header;
        // the request header is complete once it ends with an empty line
        if (seq.charAt(seq.length() - 4) == '\r'
        && seq.charAt(seq.length() - 3) == '\n'
        && seq.charAt(seq.length() - 2) == '\r'
        && seq.charAt(seq.length() - 1) == '\n') {
          request.readerIndex(matcher.offset);
          sbuilder = seq;
        }
      }
      if (sbuilder != null) {
        String headers = sbuilder.toString();
        String firstLine = headers.split("\r\n")[0];
        String[] parts = firstLine.split(" ");
        String method = parts[0];
        String uri = parts[1];
        String versionPart = parts[2];
        
        if ("CONNECT".equals(method)) {
          // Answered locally with the client's version, e.g. "HTTP/1.1 200 Connection
          // Established"; the handler then leaves, so the tunnel's bytes go on unparsed.
          String response = versionPart + " 200 Connection Established\r\n\r\n";
          ctx.channel().writeAndFlush(Unpooled.wrappedBuffer(response.getBytes()));
          ctx.pipeline().remove(this);
        } else {
          // replace the absolute request URI by its path and query before forwarding
          String url = new URL(uri).getFile();
          int uriStart = headers.indexOf(uri);
          sbuilder.replace(uriStart, uri.length() + uriStart, url);
          // Places a mode-1 OutboundModeHandler after FLOW and removes this handler. The first
          // non-empty response then puts a fresh header scanner in place for the next request.
          ctx.pipeline().addAfter("FLOW", "WATCH", new OutboundModeHandler(1)).remove(this);
          ByteBuf first = Unpooled.wrappedBuffer(sbuilder.toString().getBytes());
          // request is retained because the composite still references it after auto-release.
          ctx.fireChannelRead(Unpooled.wrappedBuffer(new ByteBuf[]{first, request.retain()}));
        }
      }
    }

  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
    switch (mode) {
    case 0:
      // An error on the remote side closes both ends of the relay, and the exception is not passed
      // on.
      TcpInitializer tcpinit = ((TcpInitializer) state);
      tcpinit.relay.closeAll();
      break;
    case 2:
      super.exceptionCaught(ctx, cause);
      // In mode 2 the client channel is closed after the exception has been passed on.
      ChannelUtils.close(ctx.channel());
      break;
    default:
      super.exceptionCaught(ctx, cause);
    }
  }
  
  private final void noop(ChannelHandlerContext ctx) {

  }
}
