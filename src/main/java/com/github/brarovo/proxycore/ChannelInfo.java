/*
 * Per-channel record, stored under channelInfoKey, of creation time in milliseconds and protocol
 * name.
 */
package com.github.brarovo.proxycore;

public final class ChannelInfo {
    public final String protocol;
    public long createdAt;

    public ChannelInfo(long createdAt, String protocol) {
        this.protocol = protocol;
        this.createdAt = createdAt;
    }
}
