/*
 * Netty attribute keys shared by the proxy channels; valueOf returns one key per name.
 */
package com.github.brarovo.proxycore;

import io.netty.util.AttributeKey;

public abstract class ChannelAttributes {
    public static final AttributeKey channelInfoKey = AttributeKey.valueOf("channel_info");
    public static final AttributeKey authEnableKey = AttributeKey.valueOf("auth_enable");
}
