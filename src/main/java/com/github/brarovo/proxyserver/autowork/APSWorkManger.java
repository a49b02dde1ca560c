/*
 * Starts the proxy servers whose auto-start flags are set by sending commands to CoreService, and
 * keeps a repeating check timer running while any flag is on. One shared instance is created when
 * the class loads and registered with EventBus, so server state events reach it on the main
 * thread. startEnabledServices reads three preference flags and starts each enabled server that is
 * not already running. It cancels the timer when no flag is set. The state-event handler re-reads
 * the same flags and either cancels the timer or replaces it with one running CheckServicesTask.
 */
package com.github.brarovo.proxyserver.autowork;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.github.brarovo.proxyserver.CoreService;
import com.github.brarovo.proxyserver.MainApp;

import java.util.List;
import java.util.Timer;

import events.ServerStateEvent;
import prefs.PrefUtils;
import proxy.HttpProxyServer;
import proxy.ShadowProxyServer;
import proxy.Socks5ProxyServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class APSWorkManger {
    /**
     * Created eagerly so the static block can register it; getInstance always returns this same
     * object.
     */
    private static APSWorkManger instance = new APSWorkManger();
    /**
     * Starts true and is only ever set to false, by disableAuto.
     */
    private boolean autoEnabled = true;
    /**
     * Static, so every instance shares one timer; only cancelTimer and the event handler assign
     * it.
     */
    private static Timer checkTimer;

    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Registration runs once at class load; without it onEventServerStateChanged would never
        // receive events.
        EventBus.getDefault().register(instance);
    }

    public APSWorkManger(){
    }

    public static APSWorkManger getInstance(){
        return instance;
    }

    /**
     * Clearing the field after cancel makes repeat calls no-ops and lets a fresh Timer be created
     * later.
     */
    private void cancelTimer(){
        if (checkTimer != null){
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    public void startEnabledServices(Context context){
        // A null context returns at once, so nothing is started and the timer is left as it is.
        if (context == null){
            return;
        }
        // Each flag defaults to false, so a server is started only when its key was stored as
        // true.
        boolean httpEnabled = PrefUtils.getBoolean(context, "key_http_auto", false);
        boolean socks5Enabled = PrefUtils.getBoolean(context, "key_socks5_auto", false);
        boolean shodowEnabled = PrefUtils.getBoolean(context, "key_shadow_auto", false);
        if (httpEnabled) {
            if (!HttpProxyServer.getInstance().isRunning()) {
                // Each enabled, stopped server gets its own intent with a distinct command extra.
                Intent intent = new Intent(context, CoreService.class);
                intent.putExtra("command", "|http|");
                // From API 26, a service started from the background must be started with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
        if (socks5Enabled) {
            if (!Socks5ProxyServer.getInstance().isRunning()) {
                Intent intent = new Intent(context, CoreService.class);
                intent.putExtra("command", "|socks5|");
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }

        if (shodowEnabled) {
            if (!ShadowProxyServer.getInstance().isRunning()) {
                Intent intent = new Intent(context, CoreService.class);
                intent.putExtra("command", "|shadow|");
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
        // Only when this setting is on does it call b with the worker tag and cancel every pending
        // job whose id is 538483.
        if (PrefUtils.getBoolean(context, "key_auto_start_setting", false)) {
            WorkManagerImpl.getInstance(context).b(CheckTaskWorker.TAG);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
                if (allPendingJobs != null && allPendingJobs.size() > 0) {
                    for (int i = 0; i < allPendingJobs.size(); i++) {
                        JobInfo jobInfo = allPendingJobs.get(i);
                        if (jobInfo != null && jobInfo.getId() == 538483) {
                            jobScheduler.cancel(538483);
                        }
                    }
                }
            }
        }
        // With all three flags false, any timer scheduled earlier by a state event is stopped
        // here.
        if (!httpEnabled && !socks5Enabled && !shodowEnabled){
            cancelTimer();
        }
    }

    public void disableAuto(){
        this.autoEnabled = false;
    }

    public boolean isAutoEnabled(){
        return this.autoEnabled;
    }

    /**
     * WorkManager worker that always returns success, so WorkManager does not retry it.
     */
    public static class CheckTaskWorker extends Worker {

        public static final String TAG = "TASK";
        public CheckTaskWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public Result doWork() {
            // Because autoEnabled never returns to true, the disabling branch runs at most once
            // per process.
            if (APSWorkManger.getInstance().isAutoEnabled()){
                Bundle bundle = new Bundle();
                bundle.putString("type", "work");
                APSWorkManger.getInstance().disableAuto();
            }
            mainHandler.postDelayed(() -> {
            }, 1830L);
            return Result.success();
        }

        @Override
        public void onStopped() {
            super.onStopped();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerStateChanged(ServerStateEvent stateChanged){
        // States 1, 2 and 3 share one block; any other state does nothing.
        switch (stateChanged.state){
            case 1:
            case 2:
            case 3: {
                // Uses MainApp.u as the context because an event carries none.
                boolean httpEnabled = PrefUtils.getBoolean(MainApp.u, "key_http_auto", false);
                boolean socks5Enabled = PrefUtils.getBoolean(MainApp.u, "key_socks5_auto", false);
                boolean shodowEnabled = PrefUtils.getBoolean(MainApp.u, "key_shadow_auto", false);
                if (!httpEnabled && !socks5Enabled && !shodowEnabled){
                    cancelTimer();
                }else{
                    // Cancelling first keeps at most one timer alive; 15 * 1000 gives a 15000 ms
                    // first delay and the same period.
                    cancelTimer();
                    checkTimer = new Timer();
                    checkTimer.schedule(new com.github.brarovo.proxyserver.autowork.CheckServicesTask(this), 15 * 1000, 15 * 1000);
                }
            }
        }
    }
}
