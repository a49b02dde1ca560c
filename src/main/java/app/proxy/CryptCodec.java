/*
 * Encrypts outgoing data and decrypts incoming data with the ICrypt stored under the channel's
 * cipher attribute. On the way out, a ByteBuf or a DatagramPacket's content is encrypted into a
 * new wrapped buffer. On the way in, the decrypted bytes overwrite the message's own buffer and
 * the same message object moves on, so a DatagramPacket keeps its sender. A null or empty result
 * emits nothing, and the message is dropped. Checked exceptions are rethrown unchecked through
 * sneakyThrow.
 */
package app.proxy;

import com.github.brarovo.proxycore.encryption.CryptUtil;
import com.github.brarovo.proxycore.encryption.ICrypt;
import com.github.brarovo.proxycore.encryption.CryptException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.codec.MessageToMessageCodec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;

public final class CryptCodec extends MessageToMessageCodec {
  @Override
  public final void encode(ChannelHandlerContext ctx, Object msg, List out) throws CryptException, IOException, InvalidAlgorithmParameterException {
    try {
    if (!(msg instanceof DatagramPacket)) {
      if (msg instanceof ByteBuf) {
        ByteBuf buf = (ByteBuf) msg;
        byte[] enc = CryptUtil.encrypt(((ICrypt) ctx.channel().attr(AttrKeys.cipher).get()), buf);
        if (enc != null && enc.length != 0) {
          out.add(Unpooled.wrappedBuffer(enc));
        }
      } else {
        throw new Exception("unsupported msg type:" + msg.getClass());
      }
    } else {
      // For a datagram only the payload is encrypted, and the output is a plain buffer, so the
      // packet's address does not travel further from here.
      msg = ((DatagramPacket) msg).content();
      byte[] enc = CryptUtil.encrypt(((ICrypt) ctx.channel().attr(AttrKeys.cipher).get()), (ByteBuf) msg);
      if (enc != null && enc.length != 0) {
        out.add(Unpooled.wrappedBuffer(enc));
      }
    }
    } catch (Throwable t) {
      // Rethrows the original throwable unchanged, checked or not, so the pipeline sees the real
      // cause.
      throw sneakyThrow(t);
    }

  }

  @Override
  public final void decode(ChannelHandlerContext ctx, Object msg, List out) {
    try {
    if (msg instanceof DatagramPacket) {
      ByteBuf content = ((DatagramPacket) msg).content();
      byte[] dec = CryptUtil.decrypt(((ICrypt) ctx.channel().attr(AttrKeys.cipher).get()), content);
      if (dec == null || dec.length == 0) {
        return;
      }

      // the decrypted payload replaces the packet content; the packet itself is passed on
      content.retain().clear().writeBytes(dec);
      out.add(msg);
    } else if (msg instanceof ByteBuf) {
      ByteBuf buf = (ByteBuf) msg;
      byte[] dec = CryptUtil.decrypt(((ICrypt) ctx.channel().attr(AttrKeys.cipher).get()), buf);
      if (dec != null && dec.length != 0) {
        // retain offsets the release that MessageToMessageCodec applies to its input after decode,
        // because this same buffer is emitted again with the new bytes.
        buf.retain().clear().writeBytes(dec);
        out.add(msg);
      }
    } else {
      // Any inbound message that is neither a DatagramPacket nor a ByteBuf fails the read.
      throw new Exception("unsupported msg type:" + msg.getClass());
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }

  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
