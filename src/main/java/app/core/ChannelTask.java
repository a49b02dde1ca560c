/*
 * Carries one decoded frame (session, type, payload) and applies it to its ProxyTunnel when run.
 * CONNECTED completes the outBound promise, DATA writes the payload to the client channel, and
 * CLOSE marks the far side closed, fails a still-pending promise and tears the session down. Any
 * other type is ignored.
 */
package app.core;

import io.netty.buffer.Unpooled;

import java.net.ConnectException;
import java.nio.charset.StandardCharsets;

/**
 * One frame from the tunnel share app, run on its session's event loop.
 */
public final class ChannelTask implements Runnable {
    public final ProxyTunnel owner;
    public final int type;
    public final byte[] data;

    public ChannelTask(ProxyTunnel owner, int type, byte[] data) {
        this.owner = owner;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        switch (type) {
            case ProxyTunnel.CONNECTED:
                // trySuccess completes only a pending promise, so a CONNECTED after a failure, or
                // a second CONNECTED, changes nothing.
                owner.outBound.trySuccess(owner);
                break;
            case ProxyTunnel.DATA:
                // In the shown callers DATA tasks come from ProxyBinder.publish, whose payload is
                // a fresh copy, so wrapping it without copying shares the array with nobody.
                owner.inBound.writeAndFlush(Unpooled.wrappedBuffer(data));
                break;
            case ProxyTunnel.CLOSE:
                owner.remoteClosed = true;
                // Before CONNECTED this is a connect failure, and data holds the reason.
                owner.outBound.tryFailure(new ConnectException(new String(data, StandardCharsets.UTF_8)));
                owner.closeAll();
                break;
        }
    }
}
