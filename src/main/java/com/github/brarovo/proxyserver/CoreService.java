/*
 * Android service that hosts the HTTP, SOCKS5 and shadow proxy servers plus a local DNS relay,
 * driven by command strings in start intents. onStartCommand parses pipe-delimited tokens and
 * starts or stops each server with settings from default shared preferences. It keeps the service
 * in the foreground with a notification showing which servers run, and binds to the tunnelshare
 * service. serviceConnection, register and the Holder value are the shared binding state that
 * stopAll and onDestroy tear down. allowStart becomes false after any start command, which
 * disables the static start helpers.
 */
package com.github.brarovo.proxyserver;

import app.proxy.android.CompatHelper;
import app.proxy.android.CoreServiceConnection;
import app.proxy.android.CoreServiceTask;
import app.proxy.android.ProxyReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.github.brarovo.proxycore.ChannelManager;
import com.github.brarovo.proxycore.ProxyConfig;
import com.github.brarovo.proxycore.DnsProxyServer;
import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.RegisterProxy;
import com.github.brarovo.proxycore.IRegister;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxycore.ServerSettings;

import np.NPFog;

import notification.NotificationBuilder;

import servers.ServerBase;

import foreground.ForegroundCompat;

import billing.AdFreeChecker;

import app.core.Holder;

public class CoreService extends Service {
    /**
     * Zero. It is used as the dnsPort of the HTTP, SOCKS5 and relay settings and as the flag given
     * to ProxyReceiver.
     */
    public static final int defaultFlag = 0;
    /**
     * Posts CoreServiceTask jobs on the main thread after 500 or 1000 ms.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in each onCreate as the package name, '-' and the creation time in milliseconds, then
     * sent to the remote IRegister in unregister.
     */
    public String registerId;
    public CoreServiceConnection serviceConnection;
    public IRegister register;
    public NotificationBuilder notificationBuilder;
    /**
     * Guards the static start helpers. onStartCommand clears it after handling any start token,
     * and this class never sets it back to true.
     */
    public boolean allowStart = true;
    public final ProxyReceiver connectivityReceiver = new ProxyReceiver(this, defaultFlag);

    public WifiManager.WifiLock wifiLock;

    public static void startLocalRelay(CoreService service) {
        ServerBase server = DnsProxyServer.INSTANCE;
        if (server.running) {
            if (service.allowStart) {
                ServerSettings settings = new ServerSettings();
                String prefIpAddress = "127.0.0.1";
                int localPort = 9854;
                settings.listenAddress = prefIpAddress;
                settings.password = null;
                settings.port = localPort;
                settings.cipher = null;
                settings.config = null;
                settings.dnsPort = defaultFlag;
                server.start(settings);
            }
        }
    }

    /**
     * Uses the same guard as startLocalRelay. An empty stored port falls back to the default
     * string resource, but the address is used as stored. A non-numeric port makes
     * Integer.parseInt throw, and nothing here catches it.
     */
    public static void startShadow(CoreService service) {
        ServerBase server = ShadowProxyServer.getInstance();
        if (server.running) {
            if (service.allowStart) {
                String port;
                ServerSettings settings = new ServerSettings();
                String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(service).getString("ipAddress", service.getString(NPFog.d(2120200658)));
                String prefPort = PreferenceManager.getDefaultSharedPreferences(service).getString("port", service.getString(NPFog.d(2120200652)));
                port = TextUtils.isEmpty(prefPort) ? service.getString(NPFog.d(2120200652)) : prefPort;
                String password = PreferenceManager.getDefaultSharedPreferences(service).getString("password", service.getString(NPFog.d(2120200659)));
                String cipher = PreferenceManager.getDefaultSharedPreferences(service).getString("encryption", service.getString(NPFog.d(2120200656)));
                int localPort = Integer.parseInt(port);
                settings.listenAddress = prefIpAddress;
                settings.password = password;
                settings.port = localPort;
                settings.cipher = cipher;
                settings.config = null;
                settings.dnsPort = 9854;
                server.start(settings);
            }
        }
    }

    public static void startSocks5(CoreService service) {
        ServerBase server = Socks5ProxyServer.getInstance();
        if (server.running) {
            if (service.allowStart) {
                String port;
                ProxyConfig proxyConfig;
                ServerSettings params = new ServerSettings();
                // Reads the socks-prefixed address, port and auth keys; username and password
                // default to empty strings.
                String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(service).getString("socksIpAddress", service.getString(NPFog.d(2120200658)));
                String prefPort = PreferenceManager.getDefaultSharedPreferences(service).getString("socksPort", service.getString(NPFog.d(2120200653)));
                port = TextUtils.isEmpty(prefPort) ? service.getString(NPFog.d(2120200653)) : prefPort;
                proxyConfig = new ProxyConfig();
                proxyConfig.enabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean("socksAuth", false);
                proxyConfig.username = PreferenceManager.getDefaultSharedPreferences(service).getString("socksUsername", "");
                proxyConfig.password = PreferenceManager.getDefaultSharedPreferences(service).getString("socksPassword", "");
                int localPort = Integer.parseInt(port);
                params.listenAddress = prefIpAddress;
                params.password = null;
                params.port = localPort;
                params.cipher = null;
                params.config = proxyConfig;
                params.dnsPort = defaultFlag;
                server.start(params);
            }
        }
    }

    public static void startHttp(CoreService service) {
        ServerBase server = HttpProxyServer.getInstance();
        if (server.running) {
            if (service.allowStart) {
                String port;
                ProxyConfig proxyConfig;
                ServerSettings params = new ServerSettings();
                String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(service).getString("httpIpAddress", service.getString(NPFog.d(2120200658)));
                String prefPort = PreferenceManager.getDefaultSharedPreferences(service).getString("httpPort", service.getString(NPFog.d(2120200657)));
                port = TextUtils.isEmpty(prefPort) ? service.getString(NPFog.d(2120200657)) : prefPort;
                proxyConfig = new ProxyConfig();
                proxyConfig.enabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean("httpAuth", false);
                proxyConfig.username = PreferenceManager.getDefaultSharedPreferences(service).getString("httpUsername", "");
                proxyConfig.password = PreferenceManager.getDefaultSharedPreferences(service).getString("httpPassword", "");
                // Computed even when auth is off. Username "a" and password "b" give "a:b",
                // encoded as "Basic YTpi"; two empty strings give "Basic Og==". NO_WRAP keeps the
                // value on one line with no trailing newline.
                proxyConfig.authHeader = "Basic " + Base64.encodeToString((proxyConfig.username + ":" + proxyConfig.password).getBytes(), Base64.NO_WRAP);
                int localPort = Integer.parseInt(port);
                params.listenAddress = prefIpAddress;
                params.password = null;
                params.port = localPort;
                params.cipher = null;
                params.config = proxyConfig;
                params.dnsPort = defaultFlag;
                server.start(params);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerId = getPackageName() + '-' + System.currentTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.github.brarovo.proxyserver.core_server_notification");
        intentFilter.addAction("com.github.brarovo.proxyserver.self.core_server_notification");
        // Connectivity changes go to the same ProxyReceiver as the two custom notification
        // actions.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 26, registration goes through CompatHelper; older versions use the plain
        // registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatHelper.registerCoreReceiver(this, connectivityReceiver, intentFilter);
        } else {
            registerReceiver(connectivityReceiver, intentFilter);
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A high-performance Wi-Fi lock is held for the whole life of the service and released at
        // the end of onDestroy.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "proxy_wifi_lock");
        if (wifiLock != null) {
            wifiLock.acquire();
        }
    }

    @Override
    public final void onDestroy() {
        // Each server is stopped in turn, and after each one stopSelf is called if the other two
        // report not running.
        HttpProxyServer.getInstance().stop();
        if (!Socks5ProxyServer.getInstance().running && !ShadowProxyServer.getInstance().running) {
            stopSelf();
        }
        Socks5ProxyServer.getInstance().stop();
        if (!HttpProxyServer.getInstance().running && !ShadowProxyServer.getInstance().running) {
            stopSelf();
        }
        ShadowProxyServer.getInstance().stop();
        if (!HttpProxyServer.getInstance().running && !Socks5ProxyServer.getInstance().running) {
            stopSelf();
        }
        // Then the binding state is dropped, all relayed channels are closed and the DNS relay is
        // stopped.
        stopAll();
        Holder holder = Holder.getInstance();
        synchronized (holder) {
            holder.value = null;
        }
        // unregisterReceiver throws if the receiver is not registered. The error is only logged,
        // so the rest of the teardown still runs.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (wifiLock != null) {
            wifiLock.release();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        boolean stopSelf = false;
        // A null intent carries no command, and START_NOT_STICKY asks for no restart.
        if (intent == null) return START_NOT_STICKY;
        String type = intent.getStringExtra("command");
        intent.getBooleanExtra("isFromUserAction", false);
        // One command may carry several tokens, each handled in the default branch; for example
        // "|http||-socks5|" starts HTTP and stops SOCKS5. Stop tokens never match the start
        // checks, because "|-http|" does not contain "|http|".
        switch (type) {
            // Setting the flag makes the end of the method call stopSelf again and return
            // START_NOT_STICKY.
            case "|stop|": {
                // 停止服务
                stopSelf();
                stopSelf = true;
                break;
            }
            case "|unbind|": {
                // 主动退出
                stopAll();
                break;
            }
            case "|bind|":
                // Passing false skips the checkAutoStart check in bindTunnelShare.
                bindTunnelShare(false); // 主动绑定
                break;
            default: {
                if (type.contains("|http|")) {
                    // A server that is already running is left alone; the notification refresh and
                    // binding below still run.
                    if (!HttpProxyServer.getInstance().running) {
                        String port;
                        ProxyConfig proxyConfig;
                        ServerSettings params = new ServerSettings();
                        String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("httpIpAddress", this.getString(R.string.default_address));
                        String prefPort = PreferenceManager.getDefaultSharedPreferences(this).getString("httpPort", this.getString(NPFog.d(2120200657)));
                        port = TextUtils.isEmpty(prefPort) ? this.getString(NPFog.d(2120200657)) : prefPort;
                        proxyConfig = new ProxyConfig();
                        proxyConfig.enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("httpAuth", false);
                        proxyConfig.username = PreferenceManager.getDefaultSharedPreferences(this).getString("httpUsername", "");
                        proxyConfig.password = PreferenceManager.getDefaultSharedPreferences(this).getString("httpPassword", "");
                        proxyConfig.authHeader = "Basic " + Base64.encodeToString((proxyConfig.username + ":" + proxyConfig.password).getBytes(), Base64.NO_WRAP);
                        try {
                            int localPort = Integer.parseInt(port);
                            params.listenAddress = prefIpAddress;
                            params.password = null;
                            params.port = localPort;
                            params.cipher = null;
                            params.config = proxyConfig;
                            params.dnsPort = defaultFlag;
                            // A bad port or anything startOrThrow throws lands in the catch.
                            // There, a CoreServiceTask with code 4 is posted after 500 ms and
                            // key_http_auto is saved as false.
                            HttpProxyServer.getInstance().startOrThrow(params);
                        } catch (Exception e) {
                            handler.postDelayed(new CoreServiceTask(this, 4), 500);
                            AdFreeChecker.saveFlag(this, "key_http_auto", false);
                        }
                    }
                    // Rebuilds the foreground notification so its text shows the new running
                    // state. It then tries the tunnelshare binding, which is skipped when already
                    // bound or when checkAutoStart is off.
                    startForegroundNotification();
                    bindTunnelShare(true);

                    // From here on, the static start helpers do nothing.
                    allowStart = false;
                } else if (type.contains("|-http|")) {
                    // Open channels of this kind are closed before the server stops.
                    ChannelManager.getInstance().closeChannels("http");

                    HttpProxyServer.getInstance().stop();
                    // Every stop branch that runs overwrites stopSelf, so the last stop token
                    // handled decides whether the method ends by stopping the service.
                    if (!Socks5ProxyServer.getInstance().running && !ShadowProxyServer.getInstance().running) {
                        stopSelf();
                        stopSelf = true;
                    } else {
                        stopSelf = false;
                    }
                }
                if (type.contains("|socks5|")) {
                    if (!Socks5ProxyServer.getInstance().running) {
                        String port;
                        ProxyConfig proxyConfig;
                        ServerSettings params = new ServerSettings();
                        String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("socksIpAddress", this.getString(NPFog.d(2120200658)));
                        String prefPort = PreferenceManager.getDefaultSharedPreferences(this).getString("socksPort", this.getString(NPFog.d(2120200653)));
                        port = TextUtils.isEmpty(prefPort) ? this.getString(NPFog.d(2120200653)) : prefPort;
                        proxyConfig = new ProxyConfig();
                        proxyConfig.enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("socksAuth", false);
                        proxyConfig.username = PreferenceManager.getDefaultSharedPreferences(this).getString("socksUsername", "");
                        proxyConfig.password = PreferenceManager.getDefaultSharedPreferences(this).getString("socksPassword", "");
                        try {
                            int localPort = Integer.parseInt(port);
                            params.listenAddress = prefIpAddress;
                            params.password = null;
                            params.port = localPort;
                            params.cipher = null;
                            params.config = proxyConfig;
                            params.dnsPort = defaultFlag;
                            Socks5ProxyServer.getInstance().startOrThrow(params);
                        } catch (Exception e) {
                            // Same failure handling as HTTP, with code 2 and key_socks5_auto.
                            handler.postDelayed(new CoreServiceTask(this, 2), 500);
                            AdFreeChecker.saveFlag(this, "key_socks5_auto", false);
                        }
                    }
                    startForegroundNotification();
                    bindTunnelShare(true);

                    allowStart = false;
                } else if (type.contains("|-socks5|")) {
                    ChannelManager.getInstance().closeChannels("socks5");

                    Socks5ProxyServer.getInstance().stop();
                    if (!HttpProxyServer.getInstance().running && !ShadowProxyServer.getInstance().running) {
                        stopSelf();
                        stopSelf = true;
                    } else {
                        stopSelf = false;
                    }
                }
                if (type.contains("|shadow|")) {
                    if (!ShadowProxyServer.getInstance().running) {
                        String port;
                        ServerSettings params = new ServerSettings();
                        String prefIpAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("ipAddress", this.getString(NPFog.d(2120200658)));
                        String prefPort = PreferenceManager.getDefaultSharedPreferences(this).getString("port", this.getString(NPFog.d(2120200652)));
                        port = TextUtils.isEmpty(prefPort) ? this.getString(NPFog.d(2120200652)) : prefPort;
                        String password = PreferenceManager.getDefaultSharedPreferences(this).getString("password", this.getString(NPFog.d(2120200659)));
                        String cipher = PreferenceManager.getDefaultSharedPreferences(this).getString("encryption", this.getString(NPFog.d(2120200656)));
                        try {
                            int localPort = Integer.parseInt(port);
                            params.listenAddress = prefIpAddress;
                            params.password = password;
                            params.port = localPort;
                            params.cipher = cipher;
                            params.config = null;
                            params.dnsPort = 9854;
                            ShadowProxyServer.getInstance().startOrThrow(params);
                        } catch (Exception e) {
                            // Same failure handling, with code 3 and key_shadow_auto.
                            handler.postDelayed(new CoreServiceTask(this, 3), 500);
                            AdFreeChecker.saveFlag(this, "key_shadow_auto", false);
                        }
                    }
                    startForegroundNotification();
                    bindTunnelShare(true);

                    allowStart = false;
                } else if (type.contains("|-shadow|")) {
                    ChannelManager.getInstance().closeChannels("shadow");

                    ShadowProxyServer.getInstance().stop();
                    if (!HttpProxyServer.getInstance().running && !Socks5ProxyServer.getInstance().running) {
                        stopSelf();
                        stopSelf = true;
                    } else {
                        stopSelf = false;
                    }
                }
                // Posted 1000 ms after every command handled by the default branch.
                handler.postDelayed(new CoreServiceTask(this, 0), 1000);
                break;
            }
        }
        if (stopSelf) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            // When not stopping, another task is posted after 500 ms and the base class's default
            // start mode is returned.
            handler.postDelayed(new CoreServiceTask(this, 1), 500);
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Returns early when requestByUser is true and the checkAutoStart preference (default true) is
     * off, or when a connection already exists, so at most one binding is open.
     */
    public final void bindTunnelShare(boolean requestByUser) {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkAutoStart", true) && requestByUser) {
            return; // 已关闭自动协作, 直接返回
        }
        if (serviceConnection != null) {
            return; // 已绑定则直接返回
        }
        serviceConnection = new CoreServiceConnection(this);
        Intent intent = new Intent();
        // Targets the MainService component of the tunnelshare package by name; BIND_AUTO_CREATE
        // creates it if needed.
        intent.setClassName("com.github.brarovo.tunnelshare", "com.github.brarovo.tunnelshare.MainService");
        try {
            bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // If bindService throws, the connection is dropped and the Holder value cleared, so a
            // later call starts over.
            serviceConnection = null;
            Holder holder = Holder.getInstance();
            synchronized (holder) {
                holder.value = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * Sends a raw Binder call to the IRegister proxy: the interface token, then registerId, with
     * transaction code 3. readException rethrows any exception the remote side reports. The
     * Parcels are recycled in finally, failures are only logged, and register is cleared either
     * way so later calls return at once.
     */
    public final void unregister() {
        if (register == null) return;
        try {
            String id = registerId;
            RegisterProxy proxy = (RegisterProxy) register;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.github.brarovo.proxycore.IRegister");
                _data.writeString(id);
                proxy.remote.transact(3, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        register = null;
    }

    public final void stopAll() {
        // unregister runs first, while register is still set. unbindService throws when
        // serviceConnection is null or not bound, and that is logged and ignored. Clearing
        // serviceConnection lets bindTunnelShare bind again.
        unregister();
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        serviceConnection = null;
        // Holder is the object SocksServerHandler checks via isInitialized when it picks a connect
        // handler; its value is cleared under its own lock.
        Holder holder = Holder.getInstance();
        synchronized (holder) {
            holder.value = null;
        }
        ChannelManager.getInstance().closeChannels("all");
        DnsProxyServer.INSTANCE.stop();
    }

    public final void startForegroundNotification() {
        // On API 34 and later the call goes through ForegroundCompat; earlier versions use
        // startForeground with notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForeground(this, buildNotification());
        } else {
            startForeground(1, buildNotification());
        }
    }

    public final Notification buildNotification() {
        String contentText;
        // Three segments joined by " | ", in HTTP, SOCKS5, shadow order. Each segment uses one
        // string when its server runs and another when it does not.
        contentText = (HttpProxyServer.getInstance().running ? getString(NPFog.d(2120200460)) : getString(R.string.http)) + " | " + (Socks5ProxyServer.getInstance().running ? getString(NPFog.d(2120200456)) : getString(R.string.socks5)) + " | " + (ShadowProxyServer.getInstance().running ? getString(NPFog.d(2120200462)) : getString(R.string.shadowsocks));
        // The channel id and name are both the package name.
        String CHANNEL_ONE_ID = getPackageName();
        String CHANNEL_ONE_NAME = getPackageName();
        // From API 26 a notification must have a channel, and the same id is registered on every
        // build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatHelper.noOp();
            NotificationChannel notificationChannel = CompatHelper.createChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME);
            CompatHelper.enableLights(notificationChannel);
            CompatHelper.clearSound(notificationChannel);
            CompatHelper.setLightColor(notificationChannel);
            CompatHelper.setShowBadge(notificationChannel);
            CompatHelper.setLockscreenVisibility(notificationChannel);
            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            CompatHelper.createNotificationChannel(notificationManager, notificationChannel);
        }
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent and
        // refresh it.
        pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ONE_ID);
        Notification notification = builder.notification;
        builder.contentTitle = NotificationBuilder.textOf(getString(NPFog.d(2120200458)));
        builder.contentText = NotificationBuilder.textOf(contentText);
        // The ongoing flag stops the user from swiping it away, and only-alert-once keeps the
        // rebuild on each command from alerting again.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT);
        notification.icon = R.mipmap.ic_launcher;
        notification.when = System.currentTimeMillis();
        builder.category = Notification.CATEGORY_SERVICE;
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        builder.contentIntent = pendingIntent;
        notificationBuilder = builder;
        return builder.build();
    }
}
