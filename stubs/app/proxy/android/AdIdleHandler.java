// Stand-in for the ad SDK's idle-time banner step: runs once and does nothing, as no ad ever loads here.
package app.proxy.android;

import android.os.MessageQueue;

public final class AdIdleHandler implements MessageQueue.IdleHandler {
    public AdIdleHandler(AdCallbackTask task) {
    }

    @Override
    public boolean queueIdle() {
        return false;
    }
}
