/*
 * Tracks open proxy channels so that those of one protocol, or all of them, can be closed
 * together. ManagerChannelHandler tags each channel on activation with one of four marker objects
 * and removes it on deactivation; closeChannels then closes and drops every channel whose tag
 * matches. The map is guarded by the manager's own monitor, which the synchronized method and the
 * synchronized(outer) blocks all take.
 */
package com.github.brarovo.proxycore;

import android.text.TextUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import netutil.ChannelUtils;

public final class ChannelManager {

    /**
     * Lazily created singleton, set by getInstance.
     */
    public static ChannelManager instance;

    /**
     * One sharable handler instance that every tracked channel's pipeline receives.
     */
    public final ChannelHandler handler = new ManagerChannelHandler(this, null);

    /**
     * Used only as an identity tag for HTTP channels in channelMap, never locked on in the code
     * shown; the three fields below do the same for their protocols.
     */
    public final Object httpLock = new Object();

    public final Object socks5Lock = new Object();

    public final Object shadowLock = new Object();

    public final Object dnsLock = new Object();

    /**
     * Maps each active channel to its protocol tag object.
     */
    public final HashMap channelMap = new HashMap();

    public static ChannelManager getInstance() {
        synchronized (ChannelManager.class) {
            if (instance == null) {
                instance = new ChannelManager();
            }
        }

        return instance;
    }

    // Closes the channels of one protocol, or every tracked channel for "all".
    public final synchronized void closeChannels(String proto) {
        // "all" matches none of these cases, so idx stays -1 and host stays null; the all check in
        // the loop covers that case.
        int idx = -1;
        switch (proto) {
            case "http":
                idx = 0;
                break;
            case "socks5":
                idx = 1;
                break;
            case "shadow":
                idx = 2;
                break;
            case "dns":
                idx = 3;
                break;
        }

        Object host = null;
        switch (idx) {
            case 0:
                host = httpLock;
                break;
            case 1:
                host = socks5Lock;
                break;
            case 2:
                host = shadowLock;
                break;
            case 3:
                host = dnsLock;
                break;
        }

        // Removing through the iterator keeps the walk valid while entries are dropped.
        Iterator<Map.Entry<Channel, Object>> iterator = channelMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Channel, Object> entry = iterator.next();
            if (TextUtils.equals("all", proto)) {
                ChannelUtils.close(entry.getKey());
                iterator.remove();
                continue;
            }

            // Identity comparison: for "dns", idx is 3, host is dnsLock, and exactly the channels
            // bound with dnsLock are closed. With the tags ManagerChannelHandler binds, a name
            // outside the four closes nothing.
            if (host == entry.getValue()) {
                ChannelUtils.close(entry.getKey());
                iterator.remove();
            }
        }

    }

    /**
     * Locks on the manager so this put cannot interleave with closeChannels or with the removal in
     * channelInactive.
     */
    public static void bindChannel(ChannelManager outer, Channel channel, Object value) {
        synchronized (outer) {
            outer.channelMap.put(channel, value);
        }
    }
}
