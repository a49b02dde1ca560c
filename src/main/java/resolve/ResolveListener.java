/*
 * Holds the query buffer while the session connects, then either hands the buffer on or frees it.
 */
package resolve;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import app.core.ProxyTunnel;

/**
 * Waits for a DNS relay session: once it is connected the query read by handler goes through it,
 * otherwise the query is dropped (the session has closed the client already).
 */
public final class ResolveListener implements GenericFutureListener<Future<Object>> {
    public final Object handler;
    public final ProxyTunnel session;
    public final Object msg;
    public final int kind;

    public ResolveListener(Object handler, ProxyTunnel session, Object msg, int kind) {
        this.handler = handler;
        this.session = session;
        this.msg = msg;
        this.kind = kind;
    }

    @Override
    public void operationComplete(Future<Object> future) {
        if (future.isSuccess()) {
            // The session now owns the buffer, so it is not released here.
            session.write((ByteBuf) msg);
        } else {
            // Released here because nothing else holds the query once the session has failed.
            ReferenceCountUtil.release(msg);
        }
    }
}
