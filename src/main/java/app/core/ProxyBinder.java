/*
 * Receives frames from the companion app and routes each one to its session. It looks up the
 * session by the id in the first four bytes and queues a ChannelTask on that session's channel
 * event loop. register adds sessions to the shared map, and ProxyTunnel.closeAll removes them from
 * it.
 */
package app.core;

import android.os.IBinder;

import com.github.brarovo.proxycore.IPublisher;
import com.github.brarovo.proxycore.PublisherStub;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered with the tunnel share app, which publishes its frames back through it (the layout
 * ProxyTunnel describes); publisher is the companion's side for the frames this app sends.
 */
public final class ProxyBinder extends PublisherStub {
    public IPublisher publisher;
    /**
     * Keyed by session id; a later register with the same id replaces the earlier tunnel.
     */
    public final ConcurrentHashMap<Integer, ProxyTunnel> sessions = new ConcurrentHashMap<>();

    public void register(ProxyTunnel tunnel) {
        sessions.put(tunnel.id, tunnel);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Hands the frame to its session's event loop, so it keeps the order it came in; frames of
     * sessions already ended are dropped.
     */
    @Override
    public void publish(byte[] frame, int length, int total) {
        ByteBuffer header = ByteBuffer.wrap(frame);
        ProxyTunnel tunnel = sessions.get(header.getInt());
        if (tunnel != null) {
            int type = header.get();
            // The payload is bytes 5 up to 5+length. For example, id 7, type 2 and length 3 copy
            // frame[5..8), and total is not read.
            tunnel.inBound.eventLoop().execute(new ChannelTask(tunnel, type, Arrays.copyOfRange(frame, 5, 5 + length)));
        }
    }
}
