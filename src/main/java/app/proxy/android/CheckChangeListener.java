/*
 * Reacts to switch toggles on the main fragment. Modes 0, 1 and 2 start or stop the HTTP, SOCKS5
 * and shadow proxy servers by sending text commands, and any other mode binds or unbinds the
 * service. A server counts as running when its singleton's stats are non-null. Each proxy branch
 * sets a per-server toggling flag, and a FragmentTask posted a second later refreshes state and
 * clears that flag, so a second toggle within that second sends nothing. Switching a proxy on
 * without the ad-free entitlement also posts a DispatchRunnable with mode 3 after 1.5 seconds.
 */
package app.proxy.android;

import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.core.Holder;
import billing.AdFreeChecker;

import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxycore.TrafficStats;
import com.github.brarovo.proxyserver.MainFragment;
import com.github.brarovo.proxyserver.AppLinks;
import com.github.brarovo.proxyserver.R;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    // 0 = HTTP, 1 = SOCKS5, 2 = shadow proxy, any other value = service binding switch.
    public final int mode;
    public final MainFragment fragment;

    public CheckChangeListener(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.fragment = mainFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (mode) {
            case 0:
                MainFragment fragment = this.fragment;
                if (fragment.isAdded()) {
                    final MainFragment frag = this.fragment;
                    // The delayed DispatchRunnable is scheduled only when switching on for users
                    // who are not ad-free, and it is scheduled whether or not the toggle guard
                    // below lets a command through.
                    if (isChecked && !AdFreeChecker.isAdFree(frag.getContext())) {
                        Handler handler = frag.mainHandler;
                        int i = 3;
                        handler.postDelayed(new DispatchRunnable(this.fragment, i), 1500L);
                    }
                    if (fragment.isAdded()) {
                        // httpToggling is set here and cleared by FragmentTask mode 2, so HTTP
                        // toggles within that second send nothing.
                        if (!fragment.httpToggling) {
                            fragment.httpToggling = true;
                            TrafficStats stats = HttpProxyServer.getInstance().getStats();
                            // Commands are sent only when they change state. Switching on while
                            // stats already exist, or off while stats are already null, sends
                            // nothing, but the info is still redrawn and the flag reset is still
                            // posted.
                            if (isChecked) {
                                if (stats == null) {
                                    // The stats timer is started together with the start command;
                                    // the stop path does not touch it here.
                                    fragment.startStatsTimer();
                                    fragment.sendCommand("|http|");
                                }
                            } else if (stats != null) {
                                // On stop, FragmentTask mode 7 runs through that class's default
                                // branch, which redraws the HTTP info and reruns the settings
                                // updater a second after the stop command.
                                fragment.mainHandler.postDelayed(new FragmentTask(fragment, 7), 1000L);
                                fragment.sendCommand("|-http|");
                            }
                            // The info is redrawn at once from the current state, and again when
                            // the delayed tasks run.
                            fragment.updateHttpProxyInfo();
                            fragment.mainHandler.postDelayed(new FragmentTask(fragment, 2), 1000L);
                        }
                    }
                }
                return;
            case 1:
                fragment = this.fragment;
                if (fragment.isAdded()) {
                    final MainFragment frag = this.fragment;
                    if (isChecked && !AdFreeChecker.isAdFree(frag.getContext())) {
                        // This is the same 1500 ms delay as the HTTP branch, held in an int that
                        // widens to long.
                        int i = 1500;
                        frag.mainHandler.postDelayed(new DispatchRunnable(this.fragment, 3), i);
                    }
                    if (fragment.isAdded()) {
                        // socksToggling guards SOCKS5 the same way and is cleared by FragmentTask mode
                        // 4.
                        if (!fragment.socksToggling) {
                            fragment.socksToggling = true;
                            TrafficStats stats = Socks5ProxyServer.getInstance().getStats();
                            if (isChecked) {
                                if (stats == null) {
                                    fragment.startStatsTimer();
                                    fragment.sendCommand("|socks5|");
                                }
                            } else if (stats != null) {
                                // FragmentTask mode 6 redraws the SOCKS5 info and reruns the
                                // settings updater a second after the stop command.
                                fragment.mainHandler.postDelayed(new FragmentTask(fragment, 6), 1000L);
                                fragment.sendCommand("|-socks5|");
                            }
                            fragment.updateSocksProxyInfo();
                            fragment.mainHandler.postDelayed(new FragmentTask(fragment, 4), 1000L);
                        }
                    }
                }
                return;
            case 2:
                fragment = this.fragment;
                if (fragment.isAdded()) {
                    final MainFragment frag = this.fragment;
                    if (isChecked && !AdFreeChecker.isAdFree(frag.getContext())) {
                        int i = 1500;
                        frag.mainHandler.postDelayed(new DispatchRunnable(this.fragment, 3), i);
                    }
                    if (fragment.isAdded()) {
                        // mainToggling guards the shadow proxy and is cleared by FragmentTask
                        // mode 1.
                        if (!fragment.mainToggling) {
                            fragment.mainToggling = true;
                            TrafficStats stats = ShadowProxyServer.getInstance().getStats();
                            if (isChecked) {
                                if (stats == null) {
                                    fragment.startStatsTimer();
                                    fragment.sendCommand("|shadow|");
                                }
                            } else if (stats != null) {
                                // FragmentTask mode 5 redraws the shadow proxy info and reruns the
                                // settings updater a second after the stop command.
                                fragment.mainHandler.postDelayed(new FragmentTask(fragment, 5), 1000L);
                                fragment.sendCommand("|-shadow|");
                            }
                            fragment.updateMainProxyInfo();
                            fragment.mainHandler.postDelayed(new FragmentTask(fragment, 1), 1000L);
                        }
                    }
                }
                return;
            default:
                fragment = this.fragment;
                if (fragment.isAdded()) {
                    // Binding needs at least one running server and an installed tunnel share app.
                    // If either is missing, a toast explains why and the service switch is set
                    // back to unchecked.
                    if (isChecked) {
                        TrafficStats httpStats = HttpProxyServer.getInstance().getStats();
                        TrafficStats socksStats = Socks5ProxyServer.getInstance().getStats();
                        TrafficStats shadowStats = ShadowProxyServer.getInstance().getStats();
                        if (httpStats == null && socksStats == null && shadowStats == null) {
                            Toast.makeText(this.fragment.getContext(), R.string.no_server_running, Toast.LENGTH_LONG).show();
                            fragment.serviceSwitch.setChecked(false);
                        } else if (AppLinks.isTunnelShareInstalled(this.fragment.getContext())) {
                            fragment.sendCommand("|bind|");
                        } else {
                            Toast.makeText(this.fragment.getContext(), R.string.tunnel_share_not_installed, Toast.LENGTH_LONG).show();
                            AppLinks.openTunnelShareStore(this.fragment.getContext());
                            fragment.serviceSwitch.setChecked(false);
                        }
                    } else if (Holder.getInstance().isInitialized()) {
                        fragment.sendCommand("|unbind|");
                    }
                    // Half a second later, FragmentTask mode 3 sets the switch from Holder's
                    // initialized state, so the switch ends up reflecting the real binding rather
                    // than the tap.
                    fragment.mainHandler.postDelayed(new FragmentTask(fragment, 3), 500L);
                }
        }
    }
}
