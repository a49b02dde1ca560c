/*
 * Timer task that does no work on the timer thread and only posts to a handler. Mode 0 posts the
 * fragment's settings updater to its main handler, and any other mode posts the rate prompt's task
 * to the static RateAppPrompt handler.
 */
package app.proxy.android;

import app.rating.RateAppPrompt;

import com.github.brarovo.proxyserver.MainFragment;

import java.util.TimerTask;

public final class PollTask extends TimerTask {

    public final int mode;
    public final Object target;

    public PollTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainFragment frag = (MainFragment) target;
                frag.mainHandler.post(frag.settingsUpdater);
                return;
            default:
                RateAppPrompt rateApp = (RateAppPrompt) target;
                RateAppPrompt.handler.post(rateApp.task);
        }
    }
}
