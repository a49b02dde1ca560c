/*
 * Bridges one client channel to the companion app. start sends CONNECT, and channelRead and write
 * turn client bytes into DATA frames. closeAll ends the session, running its steps once. send
 * builds every outgoing frame and turns a failed publish into a full teardown, so callers never
 * see that exception.
 */
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.Promise;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.charset.StandardCharsets;

import app.proxy.ProxyFutureListener;
import netutil.ChannelUtils;

/**
 * One connection carried by the tunnel share app. Frames travel both ways through
 * IPublisher.publish(frame, length, total): frame = 4-byte big-endian session id, 1-byte type,
 * then length payload bytes; total = the frame's whole size (5 + length). Types: CONNECT
 * ("host:port" in UTF-8, to the companion), CONNECTED (from it), DATA (either way), CLOSE (either
 * way; before CONNECTED it means the connect failed, its payload the reason).
 * Once the outBound promise succeeds with this tunnel, it sits in the inbound pipeline and sends
 * what it reads as DATA.
 */
public final class ProxyTunnel extends ChannelInboundHandlerAdapter {
    public static final int CONNECT = 0;
    public static final int CONNECTED = 1;
    public static final int DATA = 2;
    public static final int CLOSE = 3;

    public Channel inBound;
    public Promise outBound;
    public String host;
    public String port;
    public int id;
    /**
     * Must be set before start, send or closeAll, since they reach the publisher and the session
     * map through it.
     */
    public ProxyBinder downstream;
    /**
     * Set when the companion reported CLOSE or could not be reached, so closeAll does not send a
     * CLOSE back.
     */
    public boolean remoteClosed;
    /**
     * Guards closeAll so its steps run once even when several close paths reach it.
     */
    public boolean closed;

    public static ProxyTunnel create(Channel inBound, Promise outBound, String host, String port, int id) {
        ProxyTunnel tunnel = new ProxyTunnel();
        tunnel.inBound = inBound;
        tunnel.outBound = outBound;
        tunnel.host = host;
        tunnel.port = port;
        tunnel.id = id;
        return tunnel;
    }

    /**
     * Asks the companion for the connection; closing the inbound channel ends the session.
     */
    public void start() {
        inBound.closeFuture().addListener(new ProxyFutureListener(new ChannelTask(this, CLOSE, null), 2));
        // For example, host example.org and port 443 give the payload "example.org:443", which
        // makes a 5+15 = 20-byte frame.
        send(CONNECT, (host + ":" + port).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends the readable bytes of buf as DATA and releases it.
     */
    public void write(ByteBuf buf) {
        try {
            // The bytes are copied out because the frame needs them in one array; for example, 10
            // readable bytes make a 15-byte DATA frame.
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            send(DATA, bytes);
        } finally {
            ReferenceCountUtil.release(buf);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Every inbound message must be a ByteBuf; anything else throws ClassCastException here.
        write((ByteBuf) msg);
    }

    /**
     * Runs once: drops the session from the binder, tells the companion unless it closed first,
     * fails a promise still pending and closes the inbound channel.
     */
    public void closeAll() {
        if (closed) {
            return;
        }
        closed = true;
        downstream.sessions.remove(id);
        if (!remoteClosed) {
            send(CLOSE, new byte[0]);
        }
        outBound.tryFailure(new ClosedChannelException());
        ChannelUtils.close(inBound);
    }

    private void send(int type, byte[] payload) {
        // ByteBuffer is big-endian by default, which matches the id layout of the frame.
        byte[] frame = ByteBuffer.allocate(5 + payload.length).putInt(id).put((byte) type).put(payload).array();
        try {
            downstream.publisher.publish(frame, payload.length, frame.length);
        } catch (Exception e) {
            // The companion is gone: this session ends.
            e.printStackTrace();
            // CLOSE is sent only from closeAll, which is already under way, so a failed CLOSE does
            // not start another teardown.
            if (type != CLOSE) {
                remoteClosed = true;
                closeAll();
            }
        }
    }
}
