/*
 * Runs a SOCKS5 CONNECT in two steps through one class, with mode choosing the step. Mode 0 waits
 * for the outbound connection, answers the client, then registers a mode 1 copy of itself on that
 * reply's write. Mode 1 replaces the handler given as owner with two RelayHandlers. Splitting the
 * work this way keeps relayed bytes from reaching the client before the success reply.
 */
package socksrelay;

import com.github.brarovo.proxycore.RelayHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.socksx.v5.DefaultSocks5CommandResponse;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest;
import io.netty.handler.codec.socksx.v5.Socks5CommandStatus;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import netutil.ChannelUtils;

/**
 * Mode 0 waits for the target connection (payload: the request) and replies success or failure;
 * mode 1 runs once the success reply is written (payload: the target channel) and relays bytes
 * both ways in place of the connect handler.
 */
public final class ConnectPromiseListener implements GenericFutureListener {
    public final Object owner;
    public final ChannelHandlerContext ctx;
    public final Object payload;
    public final int mode;

    public ConnectPromiseListener(Object owner, ChannelHandlerContext ctx, Object payload, int mode) {
        this.owner = owner;
        this.ctx = ctx;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void operationComplete(Future future) {
        switch (mode) {
            case 0:
                Socks5CommandRequest request = (Socks5CommandRequest) payload;
                if (future.isSuccess()) {
                    Channel outbound = (Channel) future.getNow();
                    // The success reply echoes the requested address and port, and the handlers
                    // are swapped only when this write completes.
                    ctx.writeAndFlush(new DefaultSocks5CommandResponse(Socks5CommandStatus.SUCCESS, request.dstAddrType(), request.dstAddr(), request.dstPort()))
                            .addListener(new ConnectPromiseListener(owner, ctx, outbound, 1));
                } else {
                    // Failure answers with only the address type, and the flushing close then ends
                    // the client connection.
                    ctx.writeAndFlush(new DefaultSocks5CommandResponse(Socks5CommandStatus.FAILURE, request.dstAddrType()));
                    ChannelUtils.close(ctx.channel());
                }
                break;
            // Any mode other than 0 comes here.
            default:
                Channel outbound = (Channel) payload;
                // owner must be a ChannelHandler in ctx's pipeline; removing it keeps it from
                // handling the relayed bytes.
                ctx.pipeline().remove((ChannelHandler) owner);
                outbound.pipeline().addLast(new RelayHandler(ctx.channel(), 1));
                ctx.pipeline().addLast(new RelayHandler(outbound, 1));
        }
    }
}
