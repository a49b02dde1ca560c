/*
 * Shows the three proxy servers (main, HTTP and SOCKS5) on one screen, each with a switch, an
 * address and port line and traffic counters, together with a settings panel and a list of native
 * ads. onCreateView binds the views and listeners, registers a connectivity receiver and the
 * EventBus subscriber, then fills everything through updateSettingsPanel. The code treats a
 * non-null getStats() from a server as that server running. In that case updateKeepScreenOn keeps
 * the screen on and starts a one-second poll, which onPause and onDestroy stop. Server-state
 * events trigger a refresh 200 ms later, and ad events redraw the ad list.
 */
package com.github.brarovo.proxyserver;

import app.proxy.android.CheckChangeListener;
import app.proxy.android.ClickListener;
import app.proxy.android.FragmentTask;
import app.proxy.android.PollTask;
import app.proxy.android.ProxyReceiver;

import app.dialog.SupportDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adcache.NativeAdStore;
import adevents.NativeAdsEvent;
import admedia.AdMediaContent;
import billing.AdFreeChecker;
import nativead.NativeAdData;
import status.StatusEvent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxycore.TrafficStats;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.H9;

import java.util.ArrayList;
import java.util.Timer;

import np.NPFog;

import org.greenrobot.eventbus.ThreadMode;

import app.core.Holder;

public class MainFragment extends Fragment {

    /**
     * Main-thread handler; onEventServerStateChanged uses it to defer the refresh by 200 ms.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * updateSettingsPanel inserts the settings panel into this parent at child index 1 or 2, so
     * the parent must already hold enough children for that index.
     */
    public ViewGroup settingsContainer;
    public SwitchCompat mainSwitch;
    public TextView mainInfoText;
    public TextView mainSpeedText;
    public TextView mainTotalText;
    public LinearLayout mainStatsLayout;

    public SwitchCompat httpSwitch;
    public TextView httpInfoText;
    public TextView httpSpeedText;
    public TextView httpTotalText;
    public LinearLayout httpStatsLayout;

    public SwitchCompat socksSwitch;
    public TextView socksInfoText;
    public TextView socksSpeedText;
    public TextView socksTotalText;
    public LinearLayout socksStatsLayout;

    /**
     * Built lazily by updateSettingsPanel. Its tag holds the Boolean layout mode it was inflated
     * for, and later calls compare that against the current mode to decide whether to rebuild the
     * panel.
     */
    public ViewGroup settingsPanel;
    public TextView settingsHeader;
    public SwitchCompat serviceSwitch;
    public CheckBox autoStartCheckBox;
    public TextView rateLink;
    public TextView shareLink;

    public SupportDialog supportDialog;

    public LinearLayout adContainer;

    public boolean httpToggling = false;
    public boolean socksToggling = false;
    public boolean mainToggling = false;
    /**
     * Null whenever no poll is running. Every stop path cancels the timer and then clears the
     * field, and startStatsTimer cancels any existing timer before making a new one, so these
     * paths never leave two polls running.
     */
    public Timer statsTimer;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. The two must stay paired, because unregistering a
     * receiver that was never registered throws.
     */
    public final ProxyReceiver connectivityReceiver = new ProxyReceiver(this, 1);
    /**
     * refreshState calls its run() directly on the calling thread instead of scheduling it.
     */
    public final FragmentTask settingsUpdater = new FragmentTask(this, 0);


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only so the layout's root params are resolved. attachToRoot is
        // false because the fragment machinery attaches the returned view itself.
        View root = inflater.inflate(NPFog.d(2118300072), container, false);

        settingsContainer = root.findViewById(NPFog.d(2118627708));

        // Every ID looked up here must exist in the inflated layout. A missing one leaves the
        // field null, and the first update method that touches it throws.
        mainSwitch = root.findViewById(NPFog.d(2118627572));
        mainInfoText = root.findViewById(NPFog.d(2118627334));
        mainSpeedText = root.findViewById(NPFog.d(2118627391));
        mainTotalText = root.findViewById(NPFog.d(2118627384));
        mainStatsLayout = root.findViewById(NPFog.d(2118627651));

        httpSwitch = root.findViewById(NPFog.d(2118627672));
        httpInfoText = root.findViewById(NPFog.d(2118627331));
        httpSpeedText = root.findViewById(NPFog.d(2118627388));
        httpTotalText = root.findViewById(NPFog.d(2118627389));
        httpStatsLayout = root.findViewById(NPFog.d(2118627709));

        socksSwitch = root.findViewById(NPFog.d(2118627535));
        socksInfoText = root.findViewById(NPFog.d(2118627387));
        socksSpeedText = root.findViewById(NPFog.d(2118627380));
        socksTotalText = root.findViewById(NPFog.d(2118627381));
        socksStatsLayout = root.findViewById(NPFog.d(2118627710));

        adContainer = root.findViewById(NPFog.d(2118627650));

        // Runs before the panel is built. If any server already has stats, it sets the
        // keep-screen-on flag and starts the poll at once.
        updateKeepScreenOn();

        // These listeners are attached before updateSettingsPanel runs, so the setChecked calls in
        // the update*Traffic methods reach them whenever a switch's state actually changes.
        httpSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        socksSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
        mainSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 2));

        // Draws whatever ads are already cached in NativeAdStore.instance; ads that load later
        // arrive through onEventNativeAds. The cached list is passed directly, so the reordering
        // in showNativeAds changes it in place.
        showNativeAds(NativeAdStore.instance.nativeAds);

        updateSettingsPanel();

        IntentFilter filter = new IntentFilter();
        // The receiver is notified on the platform's connectivity-change broadcast.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(connectivityReceiver, filter);

        // Registered last, after every view is bound, so an event delivered right away finds its
        // views; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Stops only the stats poll. The receiver and bus registration stay until onDestroyView, and
     * updateKeepScreenOn restarts the poll.
     */
    @Override
    public final void onDestroy() {
        if (statsTimer != null) statsTimer.cancel();
        statsTimer = null;
        // Sets the flag the Fragment base class checks after each lifecycle callback, standing in
        // for the super call; the other overrides here do the same.
        mCalled = true;
    }

    /**
     * Undoes both registrations made in onCreateView.
     */
    @Override
    public final void onDestroyView() {
        getContext().unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        mCalled = true;
    }

    /**
     * Tells all three servers the UI is gone and stops polling; onResume reverses both.
     */
    @Override
    public final void onPause() {
        mCalled = true;
        HttpProxyServer.getInstance().uiVisible = false;
        Socks5ProxyServer.getInstance().uiVisible = false;
        ShadowProxyServer.getInstance().uiVisible = false;
        if (statsTimer != null) statsTimer.cancel();
        statsTimer = null;
    }

    @Override
    public final void onResume() {
        mCalled = true;
        HttpProxyServer.getInstance().uiVisible = true;
        Socks5ProxyServer.getInstance().uiVisible = true;
        ShadowProxyServer.getInstance().uiVisible = true;
        // Redraws from the current server state. updateKeepScreenOn then restarts the poll that
        // onPause cancelled, if any server is running.
        updateSettingsPanel();
        updateKeepScreenOn();
    }

    /**
     * A null or empty list returns at once and leaves the ads already shown in place. Otherwise
     * the container is cleared and, when AdFreeChecker reports ad-free, only hidden; if not, one
     * template view per ad is added in list order, after reordering the list in place. Example: [A
     * without media, B with media but no video, C with video, D with video] becomes [C, A, B, D];
     * only the first video ad moves.
     */
    public final void showNativeAds(ArrayList<NativeAdData> ads) {
        if (ads != null && ads.size() > 0) {
            adContainer.removeAllViews();
            if (AdFreeChecker.isAdFree(getContext())) {
                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.VISIBLE);
                // Move the first ad with video content to the front
                if (ads.size() > 1) {
                    NativeAdData first = null;
                    for (int i = 0; i < ads.size(); i++) {
                        NativeAdData ad = ads.get(i);
                        if (ad.getMediaContent() != null) {
                            AdMediaContent media = ad.getMediaContent();
                            boolean hasVideo;
                            try {
                                // A RemoteException from the media delegate counts as no video, so
                                // that ad is skipped and the search goes on.
                                hasVideo = media.delegate.hasVideoContent();
                            } catch (RemoteException e) {
                                H9.o("", e);
                                hasVideo = false;
                            }
                            if (hasVideo) {
                                first = ad;
                                break;
                            }
                        }
                    }
                    if (first != null) {
                        ads.remove(first);
                        ads.add(0, first);
                    }
                }
                // Inflated with a null parent, so the view has no layout params until addView. The
                // params read back below are the ones the container generates, which is why the
                // margin is set after adding.
                TemplateView template = (TemplateView) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_template, null, false);
                template.setNativeAd(ads.get(0));
                adContainer.addView(template);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) template.getLayoutParams();
                lp.bottomMargin = AppUtils.dpToPx(getContext(), 10);
                template.setLayoutParams(lp);
                // The remaining ads get the same template and the same 10 dp bottom margin,
                // appended after the first.
                for (int i = 1; i < ads.size(); i++) {
                    TemplateView tpl = (TemplateView) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_template, null, false);
                    tpl.setNativeAd(ads.get(i));
                    adContainer.addView(tpl);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tpl.getLayoutParams();
                    layoutParams.bottomMargin = AppUtils.dpToPx(getContext(), 10);
                    tpl.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Starts CoreService with the given string in the "command" extra; each call delivers a new
     * start request.
     */
    public final void sendCommand(String command) {
        Intent intent = new Intent();
        intent.putExtra("command", command);
        intent.setClass(getContext(), CoreService.class);
        getContext().startService(intent);
    }

    /**
     * Rebuilds the panel only when needed, then always syncs its controls and all six server
     * displays. AppLinks.isTunnelShareInstalled picks the mode. When it is true, the panel goes to
     * index 1 with a bottom margin and hides its header and share link. When it is false, the
     * panel goes to index 2 with a top margin and shows them. Listeners are attached only to a
     * freshly inflated panel, so an unchanged panel keeps the ones it already has.
     */
    public final void updateSettingsPanel() {
        boolean vertical = AppLinks.isTunnelShareInstalled(getContext());
        // The panel is (re)built only when missing or when the layout mode changed
        boolean panelChanged = true;
        if (settingsPanel == null) {
            settingsPanel = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.settings_panel, null, false);
            settingsPanel.setTag(vertical);
        } else if (((Boolean) settingsPanel.getTag()) != vertical) {
            ViewGroup newPanel = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.settings_panel, null, false);
            settingsContainer.removeView(settingsPanel);
            settingsPanel = newPanel;
            settingsPanel.setTag(vertical);
        } else {
            panelChanged = false;
        }
        if (panelChanged) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = AppUtils.dpToPx(getContext(), 10);
            lp.rightMargin = AppUtils.dpToPx(getContext(), 10);
            if (vertical) {
                // addView with an index beyond the container's current child count throws, so the
                // layout must provide at least one child ahead of this slot, and two for the index
                // below.
                settingsContainer.addView(settingsPanel, 1);
                lp.bottomMargin = AppUtils.dpToPx(getContext(), 10);
            } else {
                settingsContainer.addView(settingsPanel, 2);
                lp.topMargin = AppUtils.dpToPx(getContext(), 10);
            }
            settingsPanel.setLayoutParams(lp);
            settingsHeader = settingsPanel.findViewById(NPFog.d(2118627386));
            serviceSwitch = settingsPanel.findViewById(NPFog.d(2118627376));
            autoStartCheckBox = settingsPanel.findViewById(NPFog.d(2118627821));
            rateLink = settingsPanel.findViewById(NPFog.d(2118627329));
            shareLink = settingsPanel.findViewById(NPFog.d(2118627335));
            serviceSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 3));
            rateLink.setOnClickListener(new ClickListener(this, 1));
            shareLink.setOnClickListener(new ClickListener(this, 2));
            autoStartCheckBox.setOnClickListener(new ClickListener(this, 0));
        }
        // Mirrors whether Holder reports itself initialized. If this changes the switch state, the
        // change listener attached above fires.
        serviceSwitch.setChecked(Holder.getInstance().isInitialized());
        if (AppLinks.isTunnelShareInstalled(getContext())) {
            settingsHeader.setVisibility(View.GONE);
            shareLink.setVisibility(View.GONE);
        } else {
            settingsHeader.setVisibility(View.VISIBLE);
            shareLink.setVisibility(View.VISIBLE);
        }
        // Reads the stored flag under "checkAutoStart", which is true when it was never saved.
        autoStartCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("checkAutoStart", true));
        // Each traffic call zeroes the servers' lastIn and lastOut, so this refresh also restarts
        // the per-interval counts.
        updateHttpProxyInfo();
        updateHttpTraffic();
        updateSocksProxyInfo();
        updateSocksTraffic();
        updateMainProxyInfo();
        updateMainTraffic();
    }

    /**
     * Acts only while the fragment is attached to an Activity with a window. If all three servers
     * return null stats, it clears the flag and stops the poll. Otherwise it sets the flag and
     * calls startStatsTimer, which replaces any running timer, so each call also resets the poll's
     * one-second phase.
     */
    public final void updateKeepScreenOn() {
        if (isAdded() && getContext() != null && (getContext() instanceof Activity)) {
            Window window = ((Activity) getContext()).getWindow();
            if (window == null) return;
            TrafficStats http = HttpProxyServer.getInstance().getStats();
            TrafficStats socks = Socks5ProxyServer.getInstance().getStats();
            TrafficStats main = ShadowProxyServer.getInstance().getStats();
            if (http == null && socks == null && main == null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (statsTimer != null) statsTimer.cancel();
                statsTimer = null;
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                startStatsTimer();
            }
        }
    }

    /**
     * Builds the main server's line from local addresses joined by single spaces: [A, B, C] gives
     * "A B C", and an empty list gives "". If the stored "ipAddress" differs from the
     * default_address string, that address alone replaces the list. An empty stored port falls
     * back to the default port string. Four values go into the format: the stored address, the
     * address text, the port and the encryption.
     */
    public final void updateMainProxyInfo() {
        ArrayList<String> addrList = AppUtils.localAddresses();
        StringBuilder addrStr = new StringBuilder();
        if (addrList.size() > 0) addrStr.append(addrList.get(0));
        if (addrList.size() > 1) {
            for (int i = 1; i < addrList.size(); i++) {
                addrStr.append(" ").append(addrList.get(i));
            }
        }
        String ipAddress = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("ipAddress", getString(R.string.default_address));
        String port = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("port", getString(R.string.default_shadowsocks_port));
        if (TextUtils.isEmpty(port)) port = getString(R.string.default_shadowsocks_port);
        String encryption = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("encryption", getString(R.string.default_cipher));
        if (!getString(R.string.default_address).equals(ipAddress)) {
            addrStr.setLength(0);
            addrStr.append(ipAddress);
        }
        mainInfoText.setText(getResources().getString(NPFog.d(2120200624), ipAddress, addrStr.toString(), port, encryption));
    }

    /**
     * Reads and zeroes lastIn and lastOut, so the shown "last" figures count bytes since the
     * previous call of this method while the totals keep growing. For example, lastIn 2048 is
     * shown beside totalIn 10240, and a call before any new traffic shows 0 beside the same total.
     * mainSpeedText gets the inbound pair and mainTotalText the outbound pair. With null stats the
     * switch is unchecked, the rows are hidden and zeros are formatted.
     */
    public final void updateMainTraffic() {
        long totalIn = 0, totalOut = 0, lastIn = 0, lastOut = 0;
        TrafficStats stats = ShadowProxyServer.getInstance().getStats();
        if (stats != null) {
            mainSwitch.setChecked(true);
            totalIn = stats.totalIn;
            lastIn = stats.lastIn;
            stats.lastIn = 0;
            totalOut = stats.totalOut;
            lastOut = stats.lastOut;
            stats.lastOut = 0;
            mainStatsLayout.setVisibility(View.VISIBLE);
            mainInfoText.setVisibility(View.VISIBLE);
        } else {
            mainSwitch.setChecked(false);
            mainStatsLayout.setVisibility(View.GONE);
            mainInfoText.setVisibility(View.GONE);
        }
        mainSpeedText.setText(getResources().getString(NPFog.d(2120200625), AppUtils.formatBytes(lastIn), AppUtils.formatBytes(totalIn)));
        mainTotalText.setText(getResources().getString(NPFog.d(2120200626), AppUtils.formatBytes(lastOut), AppUtils.formatBytes(totalOut)));
    }

    /**
     * Works like updateMainProxyInfo but reads "httpIpAddress" and "httpPort" and formats three
     * values, without encryption; the SOCKS version shares this format string.
     */
    public final void updateHttpProxyInfo() {
        ArrayList<String> addrList = AppUtils.localAddresses();
        StringBuilder addrStr = new StringBuilder();
        if (addrList.size() > 0) addrStr.append(addrList.get(0));
        if (addrList.size() > 1) {
            for (int i = 1; i < addrList.size(); i++) {
                addrStr.append(" ").append(addrList.get(i));
            }
        }
        String host = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("httpIpAddress", getString(R.string.default_address));
        String port = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("httpPort", getString(R.string.default_http_port));
        if (TextUtils.isEmpty(port)) port = getString(R.string.default_http_port);
        if (!getString(R.string.default_address).equals(host)) {
            addrStr.setLength(0);
            addrStr.append(host);
        }
        httpInfoText.setText(getResources().getString(NPFog.d(2120200631), host, addrStr.toString(), port));
    }

    /**
     * Applies the same read-and-zero logic as updateMainTraffic to HttpProxyServer and the HTTP
     * views.
     */
    public final void updateHttpTraffic() {
        long totalIn = 0, totalOut = 0, lastIn = 0, lastOut = 0;
        TrafficStats stats = HttpProxyServer.getInstance().getStats();
        if (stats != null) {
            httpSwitch.setChecked(true);
            totalIn = stats.totalIn;
            lastIn = stats.lastIn;
            stats.lastIn = 0;
            totalOut = stats.totalOut;
            lastOut = stats.lastOut;
            stats.lastOut = 0;
            httpStatsLayout.setVisibility(View.VISIBLE);
            httpInfoText.setVisibility(View.VISIBLE);
        } else {
            httpSwitch.setChecked(false);
            httpStatsLayout.setVisibility(View.GONE);
            httpInfoText.setVisibility(View.GONE);
        }
        httpSpeedText.setText(getResources().getString(NPFog.d(2120200625), AppUtils.formatBytes(lastIn), AppUtils.formatBytes(totalIn)));
        httpTotalText.setText(getResources().getString(NPFog.d(2120200626), AppUtils.formatBytes(lastOut), AppUtils.formatBytes(totalOut)));
    }

    /**
     * Reads "socksIpAddress" and "socksPort", falling back to the SOCKS5 default port when the
     * stored port is empty.
     */
    public final void updateSocksProxyInfo() {
        ArrayList<String> addrList = AppUtils.localAddresses();
        StringBuilder addrStr = new StringBuilder();
        if (addrList.size() > 0) addrStr.append(addrList.get(0));
        if (addrList.size() > 1) {
            for (int i = 1; i < addrList.size(); i++) {
                addrStr.append(" ").append(addrList.get(i));
            }
        }
        String host = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("socksIpAddress", getString(R.string.default_address));
        String port = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("socksPort", getString(R.string.default_socks5_port));
        if (TextUtils.isEmpty(port)) port = getString(R.string.default_socks5_port);
        if (!getString(R.string.default_address).equals(host)) {
            addrStr.setLength(0);
            addrStr.append(host);
        }
        socksInfoText.setText(getResources().getString(NPFog.d(2120200631), host, addrStr.toString(), port));
    }

    /**
     * Applies the same read-and-zero logic to Socks5ProxyServer; all three traffic methods share
     * the two format strings.
     */
    public final void updateSocksTraffic() {
        long totalIn = 0, totalOut = 0, lastIn = 0, lastOut = 0;
        TrafficStats stats = Socks5ProxyServer.getInstance().getStats();
        if (stats != null) {
            socksSwitch.setChecked(true);
            totalIn = stats.totalIn;
            lastIn = stats.lastIn;
            stats.lastIn = 0;
            totalOut = stats.totalOut;
            lastOut = stats.lastOut;
            stats.lastOut = 0;
            socksStatsLayout.setVisibility(View.VISIBLE);
            socksInfoText.setVisibility(View.VISIBLE);
        } else {
            socksSwitch.setChecked(false);
            socksStatsLayout.setVisibility(View.GONE);
            socksInfoText.setVisibility(View.GONE);
        }
        socksSpeedText.setText(getResources().getString(NPFog.d(2120200625), AppUtils.formatBytes(lastIn), AppUtils.formatBytes(totalIn)));
        socksTotalText.setText(getResources().getString(NPFog.d(2120200626), AppUtils.formatBytes(lastOut), AppUtils.formatBytes(totalOut)));
    }

    /**
     * Timer runs the task on its own background thread, first after 1000 ms and then every 1000 ms
     * until it is cancelled.
     */
    public final void startStatsTimer() {
        if (statsTimer != null) statsTimer.cancel();
        statsTimer = new Timer();
        statsTimer.schedule(new PollTask(this, 0), 1000, 1000);
    }

    /**
     * Brings the switches, traffic figures and the poll in line with the servers as they now run.
     */
    public final void refreshState() {
        settingsUpdater.run();
        updateKeepScreenOn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerStateChanged(StatusEvent event) {
        // Delivered on the main thread. The refresh is deferred 200 ms through mainHandler, and
        // the event is passed along to RefreshStateTask.
        mainHandler.postDelayed(new RefreshStateTask(this, event, 3, false), 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNativeAds(NativeAdsEvent event) {
        // Ignores a null event; showNativeAds separately ignores a null or empty list.
        if (event == null) return;
        showNativeAds(event.nativeAds);
    }
}
