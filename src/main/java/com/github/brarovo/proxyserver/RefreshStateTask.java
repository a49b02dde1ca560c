/*
 * Carries a refresh from MainFragment until later. The constructor records the fragment, the event
 * that triggered it and two settings, and run comes down to a single refreshState call on that
 * fragment.
 */
package com.github.brarovo.proxyserver;

/**
 * Posted by MainFragment (mode 3) 200 ms after a server state event: the screen catches up with
 * the server that started or stopped.
 */
public final class RefreshStateTask implements Runnable {
    public final MainFragment target;
    public final Object event;
    public final int mode;
    public final boolean flag;

    public RefreshStateTask(MainFragment target, Object event, int mode, boolean flag) {
        this.target = target;
        this.event = event;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Both parts of refreshState skip a fragment that has left its screen meanwhile.
        target.refreshState();
    }
}
