/*
 * Drives the SOCKS5 handshake with one shared instance that keeps no per-channel state. Progress
 * is recorded by which decoder it pushes to the front of the pipeline, so the next message arrives
 * as a password request or as a command request. Replies are written without flushing and all go
 * out together in channelReadComplete.
 */
package com.github.brarovo.proxycore.socks;

import netutil.ChannelUtils;

import android.text.TextUtils;

import com.github.brarovo.proxycore.bridge.handler.ShareSocksServerConnectHandler;
import com.github.brarovo.proxycore.ProxyConfig;
import com.github.brarovo.proxycore.ChannelAttributes;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.socksx.SocksMessage;
import io.netty.handler.codec.socksx.SocksVersion;
import io.netty.handler.codec.socksx.v5.DefaultSocks5InitialResponse;
import io.netty.handler.codec.socksx.v5.DefaultSocks5PasswordAuthResponse;
import io.netty.handler.codec.socksx.v5.Socks5AuthMethod;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest;
import io.netty.handler.codec.socksx.v5.Socks5CommandRequestDecoder;
import io.netty.handler.codec.socksx.v5.Socks5CommandType;
import io.netty.handler.codec.socksx.v5.Socks5InitialRequest;
import io.netty.handler.codec.socksx.v5.Socks5PasswordAuthRequest;
import io.netty.handler.codec.socksx.v5.Socks5PasswordAuthRequestDecoder;
import io.netty.handler.codec.socksx.v5.Socks5PasswordAuthStatus;

import app.core.Holder;

/**
 * 处理 SOCKS5 握手与认证，收到 CONNECT 请求后交给连接处理器
 */
@ChannelHandler.Sharable
public final class SocksServerHandler extends SimpleChannelInboundHandler<SocksMessage> {
    public static final SocksServerHandler INSTANCE = new SocksServerHandler();

    private SocksServerHandler() {
        super();
    }

    @Override
    public void channelRead0(final ChannelHandlerContext ctx, final SocksMessage message) {
        final Channel channel = ctx.channel();
        // If no ProxyConfig was stored under authEnableKey, the initial and password steps throw
        // when they dereference config, and exceptionCaught closes the channel.
        final ProxyConfig config = (ProxyConfig) channel.attr(ChannelAttributes.authEnableKey).get();
        if (!message.version().equals(SocksVersion.SOCKS5)) {
            // Non-SOCKS5 clients get a plain-text reply, and the channel stays open.
            ctx.writeAndFlush(Unpooled.wrappedBuffer("protocol version illegal!".getBytes()));
            return;
        }
        if (message instanceof Socks5InitialRequest) {
            if (config.enabled) {
                // With auth enabled, the client is told to use username/password, and the password
                // decoder goes first so the next bytes parse as that request.
                ctx.pipeline().addFirst(new Socks5PasswordAuthRequestDecoder());
                ctx.write(new DefaultSocks5InitialResponse(Socks5AuthMethod.PASSWORD));
            } else {
                ctx.pipeline().addFirst(new Socks5CommandRequestDecoder());
                ctx.write(new DefaultSocks5InitialResponse(Socks5AuthMethod.NO_AUTH));
            }
        } else if (message instanceof Socks5PasswordAuthRequest) {
            // TextUtils.equals treats two nulls as equal. A mismatch in either field closes the
            // channel without sending a failure status.
            if (TextUtils.equals(config.password, ((Socks5PasswordAuthRequest) message).password()) && TextUtils.equals(config.username, ((Socks5PasswordAuthRequest) message).username())) {
                ctx.pipeline().addFirst(new Socks5CommandRequestDecoder());
                ctx.write(new DefaultSocks5PasswordAuthResponse(Socks5PasswordAuthStatus.SUCCESS));
            } else {
                ChannelUtils.close(channel);
            }
        } else if (message instanceof Socks5CommandRequest) {
            // Only CONNECT is relayed; every other command type closes the connection.
            if (((Socks5CommandRequest) message).type() == Socks5CommandType.CONNECT) {
                // 收到远程端的新请求，并转发数据
                ctx.pipeline().addLast(Holder.getInstance().isInitialized() ? new ShareSocksServerConnectHandler() : new SocksServerConnectHandler());
                ctx.pipeline().remove(this); // 请求转发后移除自己
                // The request is passed on from this context, so the connect handler just appended
                // receives it and opens the remote connection.
                ctx.fireChannelRead(message);
            } else {
                ctx.close();
            }
        } else {
            ctx.close();
        }
    }

    @Override
    public void channelReadComplete(final ChannelHandlerContext ctx) {
        // Sends the replies queued by ctx.write in channelRead0.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        ChannelUtils.close(ctx.channel());
    }
}
