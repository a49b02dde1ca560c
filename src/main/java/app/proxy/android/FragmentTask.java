/*
 * Runnable posted to the fragment's main handler that performs one deferred UI step chosen by
 * mode. Modes 1, 2 and 4 refresh state and clear the shadow, HTTP and SOCKS5 toggling guards set
 * by CheckChangeListener. Mode 3 resyncs the service switch with Holder. Modes 5, 6 and the
 * default branch redraw one proxy's info and rerun the settings updater, and mode 0 redraws all
 * traffic counters.
 */
package app.proxy.android;

import com.github.brarovo.proxyserver.MainFragment;
import app.core.Holder;

public final class FragmentTask implements Runnable {

    public final int mode;
    public final MainFragment fragment;

    public FragmentTask(MainFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (fragment.isAdded()) {
                    fragment.updateMainTraffic();
                    fragment.updateHttpTraffic();
                    fragment.updateSocksTraffic();
                    fragment.serviceSwitch.setChecked(Holder.getInstance().isInitialized());
                }
                return;
            // The guard-clearing modes have no isAdded check, so refreshState runs and the flag is
            // reset even if the fragment was detached in the meantime.
            case 1:
                fragment.refreshState();
                fragment.mainToggling = false;
                return;
            case 2:
                fragment.refreshState();
                fragment.httpToggling = false;
                return;
            case 3:
                fragment.serviceSwitch.setChecked(Holder.getInstance().isInitialized());
                return;
            case 4:
                fragment.refreshState();
                fragment.socksToggling = false;
                return;
            case 5:
                if (fragment.isAdded()) {
                    fragment.updateMainProxyInfo();
                    fragment.settingsUpdater.run();
                }
                return;
            case 6:
                if (fragment.isAdded()) {
                    fragment.updateSocksProxyInfo();
                    fragment.settingsUpdater.run();
                }
                return;
            default:
                if (fragment.isAdded()) {
                    fragment.updateHttpProxyInfo();
                    fragment.settingsUpdater.run();
                }
        }
    }
}
