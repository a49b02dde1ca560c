package com.github.brarovo.proxycore;

public final class TrafficStats {

    /**
     * volatile makes each read see the latest write, but an increment is still a separate read and
     * write.
     */
    public volatile long packetsIn;
    public volatile long packetsOut;
    public volatile long bytesIn;
    public volatile long bytesOut;
}
