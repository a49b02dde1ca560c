/*
 * Checks that ChannelManager closes accepted connections by the protocol tag each one carries and
 * removes them from its channelMap. Each call to connect starts a loopback server whose child
 * channels get a ChannelInfo tag and the manager's shared handler, then connects a plain client to
 * it. The client's state shows whether the server side was closed. Because the manager is a
 * singleton, the counts assume its map starts empty.
 */
package com.github.brarovo.proxycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    /**
     * Two event-loop threads serve every server and client the test opens; tearDown shuts the
     * group down, which also closes whatever is still open.
     */
    private final NioEventLoopGroup group = new NioEventLoopGroup(2);

    @After
    public void tearDown() {
        group.shutdownGracefully();
    }

    /** A loopback server whose accepted channels are tagged with protocol, and a client connected to it. */
    private Channel connect(String protocol) throws Exception {
        Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel channel) {
                        channel.attr(ChannelAttributes.channelInfoKey).set(new ChannelInfo(System.currentTimeMillis(), protocol));
                        channel.pipeline().addLast(ChannelManager.getInstance().handler);
                    }
                }).bind("127.0.0.1", 0).sync().channel();
        return new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInboundHandlerAdapter())
                .connect(server.localAddress()).sync().channel();
    }

    /**
     * Polls the condition up to 200 times, 10 ms apart, so for about two seconds, then asserts it
     * once more so that a timeout fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void closesOneProtocolAndLeavesTheOthers() throws Exception {
        ChannelManager manager = ChannelManager.getInstance();
        Channel http = connect("http");
        Channel socks = connect("socks5");
        Channel shadow = connect("shadow");
        // Accepted channels reach the manager on the event loop after connect has returned, so the
        // count is awaited rather than read at once.
        waitFor(() -> manager.channelMap.size() == 3);

        manager.closeChannels("http");
        // The manager closes the server side, and the client sees this only once the close
        // arrives; await gives up after two seconds and leaves the assertion to report it.
        http.closeFuture().await(2000);
        assertFalse(http.isOpen());
        assertTrue(socks.isOpen());
        assertTrue(shadow.isOpen());
        assertEquals(2, manager.channelMap.size());

        manager.closeChannels("all");
        socks.closeFuture().await(2000);
        shadow.closeFuture().await(2000);
        assertFalse(socks.isOpen() || shadow.isOpen());
        assertTrue(manager.channelMap.isEmpty());
    }
}
