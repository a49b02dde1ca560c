/*
 * Screens inbound datagrams in a Netty pipeline. It reads the destination stored on the channel
 * under AttrKeys.remoteDest. The message goes on to the next handler unless that destination is
 * this handler's port on a loopback or wildcard address.
 */
package udp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.proxy.AttrKeys;

/**
 * Hands each decoded datagram on to the relay, except one addressed to this server's own port on
 * this machine, which would come straight back in.
 */
public final class UdpDispatcher extends ChannelInboundHandlerAdapter {
    public final int port;

    public UdpDispatcher(int port) {
        this.port = port;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        InetSocketAddress target = (InetSocketAddress) ctx.channel().attr(AttrKeys.remoteDest).get();
        InetAddress address = target.getAddress();
        if (target.getPort() == port && address != null && (address.isLoopbackAddress() || address.isAnyLocalAddress())) {
            // A dropped message goes no further down the pipeline, so its reference count is
            // released here.
            ReferenceCountUtil.release(msg);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
