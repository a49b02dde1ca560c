/*
 * Shared traffic counters, volatile so every thread reads the latest values written.
 */
package com.github.brarovo.proxycore;

public final class TrafficStats {

    public volatile long lastIn;
    public volatile long lastOut;
    public volatile long totalIn;
    public volatile long totalOut;
}
