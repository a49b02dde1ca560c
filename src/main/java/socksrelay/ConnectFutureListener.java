/*
 * Watches the outbound connect future of a SOCKS5 CONNECT and acts only on failure, when it tells
 * the client and closes the connection.
 */
package socksrelay;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.socksx.v5.DefaultSocks5CommandResponse;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest;
import io.netty.handler.codec.socksx.v5.Socks5CommandStatus;

import netutil.ChannelUtils;

/**
 * A CONNECT whose target can't be reached: the client gets the failure reply and is closed.
 */
public final class ConnectFutureListener implements ChannelFutureListener {
    public final ChannelHandlerContext ctx;
    public final Socks5CommandRequest request;

    public ConnectFutureListener(ChannelHandlerContext ctx, Socks5CommandRequest request) {
        this.ctx = ctx;
        this.request = request;
    }

    @Override
    public final void operationComplete(ChannelFuture future) {
        if (!future.isSuccess()) {
            // The failure reply carries only the request's address type and no bound address.
            ctx.channel().writeAndFlush(new DefaultSocks5CommandResponse(Socks5CommandStatus.FAILURE, request.dstAddrType()));
            // The close flushes after the reply, so the client receives the reply first.
            ChannelUtils.close(ctx.channel());
        }
    }
}
