/*
 * Base for each proxy server: subclasses implement start, and stop releases the channel and group
 * fields they set. running controls the counters, so bytes are counted only while the server runs.
 * StatusTask resets the same fields when the listening channel closes by itself.
 */
package servers;

import android.os.Handler;
import android.os.Looper;

import com.github.brarovo.proxycore.ChannelManager;
import com.github.brarovo.proxycore.TrafficStats;
import com.github.brarovo.proxycore.ServerSettings;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;

import httpproxy.HttpProxyHandler;

/**
 * One proxy server: start binds synchronously and sets running; stop closes the listening channel,
 * the server's live connections and its event loops. getStats is null while stopped.
 */
public abstract class ServerBase {
    public volatile boolean running;
    public boolean uiVisible;
    /**
     * Main-looper handler, so tasks posted to it, such as StatusTask, run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EventLoopGroup group;
    public ServerBootstrap bootstrap;
    public Channel channel;
    public int port;
    /**
     * Counts this server's traffic; the pipelines name it "FLOW".
     */
    public HttpProxyHandler proxyHandler;
    public TrafficStats stats;

    public abstract String getName();

    public abstract void start(ServerSettings cfg);

    public final void startOrThrow(ServerSettings cfg) {
        start(cfg);
    }

    public void stop() {
        // Cleared first, so getStats returns null and counting stops before the channels are
        // closed.
        running = false;
        stats = null;
        if (channel != null) {
            // Waits until the listening socket is closed, so no new connection arrives while the
            // live ones are being closed.
            channel.close().syncUninterruptibly();
            channel = null;
        }
        // getName is the protocol the server's channels are tagged with.
        ChannelManager.getInstance().closeChannels(getName());
        if (group != null) {
            // Returns at once, and the loops finish their queued work in the background.
            group.shutdownGracefully();
            group = null;
        }
    }

    public final synchronized TrafficStats getStats() {
        if (!running) {
            return null;
        }
        // Created lazily on the first count after a start, so every run starts from zero.
        if (stats == null) {
            stats = new TrafficStats();
        }
        return stats;
    }
}
