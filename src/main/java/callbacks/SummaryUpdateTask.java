/*
 * Calls SettingFragment.updatePreferenceSummaries when run; mode is stored but not read.
 */
package callbacks;

import com.github.brarovo.proxyserver.SettingFragment;

/**
 * Posted by SettingFragment after a change, so the summaries show the value once it is stored.
 */
public final class SummaryUpdateTask implements Runnable {
    public final int mode;
    public final SettingFragment fragment;

    public SummaryUpdateTask(SettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.updatePreferenceSummaries();
    }
}
