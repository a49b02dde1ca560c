/*
 * Closes a channel only after its pending writes: the empty write queues behind them, and CLOSE
 * runs when that write completes.
 */
package netutil;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

public final class ChannelUtils {

    /**
     * Flushes what is queued on an active channel, then closes it; a null channel is ignored.
     */
    public static void close(Channel channel) {
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
