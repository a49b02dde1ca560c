/*
 * One BroadcastReceiver class is shared by many unrelated listeners. The kind code given at
 * construction picks a branch in onReceive, and target is cast to the type that branch needs. A
 * kind paired with a target of another type fails with ClassCastException only when a broadcast
 * arrives. The branches restart proxy servers or open the main screen for CoreService and refresh
 * MainFragment's proxy details. Others turn the active network into a type code and report it,
 * forward intents to the receivers stored in a ReceiverRegistry, track whether the user is
 * present, or update a NetworkTracker state.
 */
package app.proxy.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.github.brarovo.proxyserver.CoreService;
import com.github.brarovo.proxyserver.MainActivity;
import com.github.brarovo.proxyserver.MainFragment;
import com.google.android.gms.internal.ads.I3;
import com.google.android.gms.internal.ads.N3;
import com.google.android.gms.internal.ads.Tn;
import com.google.android.gms.internal.ads.k4;
import com.google.android.gms.internal.ads.so;
import com.google.android.gms.internal.ads.tq;

import broadcast.ReceiverRegistry;
import callback.BroadcastCallback;
import content.ContextSupport;
import androidx.work.Logger;
import tracker.BroadcastTracker;
import tracker.NetworkTracker;
import util.IntentUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ProxyReceiver extends BroadcastReceiver {
    /**
     * Fixed at construction, so each instance only ever runs one branch.
     */
    public final int kind;
    /**
     * Its runtime type is not checked before the cast in the chosen branch.
     */
    public final Object target;

    public ProxyReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int type = kind;
        Object attachedObject = target;
        switch (type) {
            case 0:
                // Intents with no action are ignored in this branch.
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    CoreService self = (CoreService) attachedObject;
                    // Both notification actions open MainActivity. The new-task flag is needed
                    // because the launch starts from a service context rather than an activity.
                    if (action.equals("com.github.brarovo.proxyserver.core_server_notification") || action.equals("com.github.brarovo.proxyserver.self.core_server_notification")) {
                        Intent launch = new Intent(self, MainActivity.class);
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        self.startActivity(launch);
                    } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        CoreService.startHttp(self);
                        CoreService.startSocks5(self);
                        CoreService.startShadow(self);
                        CoreService.startLocalRelay(self);
                    } else if (action.equals(self.getPackageName() + ".restart_server")) {
                        // A missing or unknown type does nothing. socks5 and shadow restart the
                        // local relay as well, while http does not.
                        String serverType = intent.getStringExtra("type");
                        if (serverType != null) {
                            switch (serverType) {
                                case "http":
                                    CoreService.startHttp(self);
                                    break;
                                case "socks5":
                                    CoreService.startSocks5(self);
                                    CoreService.startLocalRelay(self);
                                    break;
                                case "shadow":
                                    CoreService.startShadow(self);
                                    CoreService.startLocalRelay(self);
                                    break;
                            }
                        }
                    }
                }
                break;
            case 1:
                // The intent is not read here, so any broadcast this receiver gets triggers all
                // three refreshes.
                MainFragment mainFragment = (MainFragment) attachedObject;
                mainFragment.updateMainProxyInfo();
                mainFragment.updateHttpProxyInfo();
                mainFragment.updateSocksProxyInfo();
                break;
            case 2:
                ((I3) attachedObject).c();
                break;
            case 3:
                ((k4) attachedObject).c(3);
                break;
            case 4:
                // Classify the active network into a connection type code
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Stays 0 when no ConnectivityManager is available or the network cannot be read;
                // 1 means no connected network.
                int networkType = 0;
                if (cm != null) {
                    NetworkInfo network = null;
                    boolean readable = true;
                    try {
                        network = cm.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        readable = false;
                    }
                    if (readable) {
                        if (network == null || !network.isConnected()) {
                            networkType = 1;
                        } else {
                            // Mapping: Wi-Fi and IWLAN give 2, the 2G subtypes (GPRS, EDGE, CDMA,
                            // 1xRTT, iDEN) 3, the listed 3G-era subtypes 4, LTE and WiMAX 5, unlisted
                            // mobile subtypes 6, Ethernet 7, other transports 8, NR 9.
                            switch (network.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                case ConnectivityManager.TYPE_MOBILE_DUN:
                                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                    // For example, a mobile network with subtype HSPA is in the
                                    // second list and yields 4. An unlisted subtype falls to the
                                    // default and yields 6.
                                    switch (network.getSubtype()) {
                                        case TelephonyManager.NETWORK_TYPE_GPRS:
                                        case TelephonyManager.NETWORK_TYPE_EDGE:
                                        case TelephonyManager.NETWORK_TYPE_CDMA:
                                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        case TelephonyManager.NETWORK_TYPE_IDEN:
                                            networkType = 3;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_UMTS:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        case TelephonyManager.NETWORK_TYPE_HSPA:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                            networkType = 4;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_LTE:
                                            networkType = 5;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                                            networkType = 2;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_NR:
                                            // Below 29, NR reports 0, the same code as an
                                            // unreadable network.
                                            if (tq.a >= 29) {
                                                networkType = 9;
                                            } else {
                                                networkType = 0;
                                            }
                                            break;
                                        default:
                                            networkType = 6;
                                    }
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    networkType = 2;
                                    break;
                                case ConnectivityManager.TYPE_WIMAX:
                                    networkType = 5;
                                    break;
                                case ConnectivityManager.TYPE_ETHERNET:
                                    networkType = 7;
                                    break;
                                default:
                                    networkType = 8;
                            }
                        }
                    }
                }
                // A code of 5 with tq.a at least 31 is not reported at once. Instead, a Tn built
                // on target is handed to N3.x, with the TelephonyManager and the context's
                // executor, and to N3.w. Any RuntimeException there reports 5 through so.j, and
                // every other code goes straight to so.j.
                if (tq.a >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager == null) {
                            // Throwing here sends a missing TelephonyManager into the same catch
                            // that reports 5.
                            throw new NullPointerException();
                        }
                        Tn telephonyCallback = new Tn((so) attachedObject);
                        N3.x(telephonyManager, ContextSupport.getExecutor(context), telephonyCallback);
                        N3.w(telephonyManager, telephonyCallback);
                    } catch (RuntimeException e2) {
                        so.j((so) attachedObject, 5);
                    }
                } else {
                    so.j((so) attachedObject, networkType);
                }
                break;
            case 5:
                ((BroadcastCallback) attachedObject).onBroadcast();
                break;
            case 6:
                ReceiverRegistry registry = (ReceiverRegistry) attachedObject;
                // The lock on the registry is held while matching and while each matched receiver
                // runs its onReceive.
                synchronized (registry) {
                    // Matches are collected before any receiver is called, so no receiver runs
                    // while the entry set is being iterated.
                    ArrayList matching = new ArrayList();
                    // Keys are receivers and values their filters. As a WeakHashMap, it drops a
                    // receiver once nothing else references it.
                    for (Map.Entry entry : (Set<Map.Entry>) ((WeakHashMap) registry.receivers).entrySet()) {
                        // Only the action is compared; the filter's categories, data and schemes
                        // are not checked.
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            matching.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = matching.size();
                    for (int i = 0; i < size; i++) {
                        ((BroadcastReceiver) matching.get(i)).onReceive(context, intent);
                    }
                }
                break;
            case 7:
                // The flag reflects whichever of these two actions arrived last; other actions
                // leave it unchanged.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((IntentUtils) attachedObject).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((IntentUtils) attachedObject).userPresent = false;
                }
                break;
            case 8:
                if (intent != null) {
                    ((BroadcastTracker) attachedObject).onBroadcast(intent);
                    break;
                }
                break;
            default:
                // The default covers every other kind value. It reacts only to connectivity
                // broadcasts, reading the tracker's state and storing it back through setState.
                if (intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Logger.get().debug(NetworkTracker.TAG, "Network broadcast received");
                    NetworkTracker networkTracker = (NetworkTracker) attachedObject;
                    networkTracker.setState(networkTracker.readState());
                    break;
                }
                break;
        }
    }
}
