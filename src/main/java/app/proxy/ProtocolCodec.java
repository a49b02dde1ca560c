/*
 * Strips or adds the Shadowsocks address header, with headerRead kept per codec instance. Each
 * channel gets its own instance, so TCP parses once and then passes data through, while UDP parses
 * every datagram.
 */
package app.proxy;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.MessageToMessageCodec;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The Shadowsocks address header: type 1 IPv4, 3 domain name (length byte first), 4 IPv6, then a
 * big-endian port. Inbound it is read into remoteDest (every UDP datagram, the first TCP data);
 * outbound UDP replies get remoteSrc's header in front.
 */
public final class ProtocolCodec extends MessageToMessageCodec<ByteBuf, ByteBuf> {
  private boolean headerRead;

  @Override
  public final void encode(ChannelHandlerContext ctx, ByteBuf msg, List out) {
    // The isUdp attribute must be set before any traffic; a null value fails when it is unboxed.
    if ((Boolean) ctx.channel().attr(AttrKeys.isUdp).get()) {
      InetSocketAddress src = (InetSocketAddress) ctx.channel().attr(AttrKeys.remoteSrc).get();
      ByteBuf header = Unpooled.buffer(32);
      InetAddress address = src.getAddress();
      if (address == null) {
        byte[] name = src.getHostString().getBytes(StandardCharsets.US_ASCII);
        header.writeByte(3).writeByte(name.length).writeBytes(name);
      } else {
        header.writeByte(address instanceof Inet4Address ? 1 : 4).writeBytes(address.getAddress());
      }
      header.writeShort(src.getPort());
      // msg is retained because MessageToMessageCodec releases it after encode returns.
      out.add(Unpooled.wrappedBuffer(header, msg.retain()));
    } else {
      out.add(msg.retain());
    }
  }

  @Override
  public final void decode(ChannelHandlerContext ctx, ByteBuf msg, List out) throws Exception {
    boolean udp = (Boolean) ctx.channel().attr(AttrKeys.isUdp).get();
    if (!udp && headerRead) {
      out.add(msg.retain());
      return;
    }
    // A buffer shorter than the header makes these reads throw IndexOutOfBoundsException.
    int type = msg.readByte();
    String host;
    if (type == 1 || type == 4) {
      byte[] ip = new byte[type == 1 ? 4 : 16];
      msg.readBytes(ip);
      host = InetAddress.getByAddress(ip).getHostAddress();
    } else if (type == 3) {
      host = msg.readCharSequence(msg.readUnsignedByte(), StandardCharsets.US_ASCII).toString();
    } else {
      throw new CorruptedFrameException("bad address type " + type);
    }
    // InetSocketAddress(String, int) tries to resolve a domain name here on the event loop.
    ctx.channel().attr(AttrKeys.remoteDest).set(new InetSocketAddress(host, msg.readUnsignedShort()));
    headerRead = true;
    // A header with no payload after it emits nothing.
    if (msg.isReadable()) {
      out.add(msg.retain());
    }
  }
}
