/*
 * Immutable pair telling subscribers which server changed and in which direction; both numbers are
 * plain codes.
 */
package status;

/**
 * Posted on the EventBus when a server starts or stops. kind: 1 HTTP, 2 SOCKS5, 3 Shadowsocks,
 * 4 DNS relay; state: 1 started, 2 stopped.
 */
public final class StatusEvent {
    public final int kind;
    public final int state;

    public StatusEvent(int kind, int state) {
        this.kind = kind;
        this.state = state;
    }
}
