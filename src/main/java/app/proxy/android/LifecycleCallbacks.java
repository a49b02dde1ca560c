/*
 * Activity lifecycle callbacks with two roles chosen by mode. Mode 0 counts started activities on
 * MainApp. When that count moves between zero and one, it may trigger the main activity's handle
 * on start and reload the app-open ad if the last load is over an hour old. Any other mode feeds a
 * measurement core reached through the owner's host. There, creation turns deep links or referral
 * URLs into a referrer task, resume and pause post session and screen tasks, and save and destroy
 * keep the per-activity screen map in step.
 */
package app.proxy.android;

import app.measurement.ConfigFlag;
import app.measurement.Flags;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementCore;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementLog;
import app.measurement.ReferrerTask;
import app.measurement.ScreenChangeTask;
import app.measurement.ScreenInfo;
import app.measurement.ScreenTask;
import app.measurement.ScreenTracker;
import app.measurement.SessionTask;
import app.measurement.SessionTracker;
import app.measurement.TaskScheduler;
import app.measurement.TimedTask;
import app.measurement.UsageTracker;
import app.service.ProxyServiceHandle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.github.brarovo.proxyserver.MainActivity;
import com.github.brarovo.proxyserver.MainApp;
import com.google.android.gms.internal.measurement.o3_2;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // 0 tracks foreground state for MainApp, any other value forwards to the measurement host.
    public final int mode;
    public final Object owner;

    public LifecycleCallbacks(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void handleCreate(Activity activity, Bundle state) {
    }

    private final void handleStart(Activity activity) {
    }

    private final void handleResume(Activity activity) {
    }

    private final void handlePause(Activity activity) {
    }

    private final void handleStop(Activity activity) {
    }

    private final void handleSaveState(Activity activity, Bundle outState) {
    }

    private final void handleDestroy(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (mode) {
            case 0:
                return;
            default:
                // The owner is cast to MeasurementHost here, so non-zero modes need that owner
                // type; mode 0 returns without reading owner.
                MeasurementCore r = (MeasurementCore) ((MeasurementHost) this.owner).core;
                try {
                    MeasurementLog logger = r.log;
                    MeasurementCore.ensureInitialized(logger);
                    logger.debug.log("onActivityCreated");
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        o3_2.f.b.b().getClass();
                        MeasurementConfig config = r.config;
                        ConfigFlag flag = Flags.referralUrlFallback;
                        Uri data;
                        // With the referral fallback flag off, only the intent's data URI is used.
                        // With it on, a missing or non-hierarchical URI is replaced by the
                        // referral_url extra when that extra is non-empty.
                        if (!config.isEnabled(null, flag)) {
                            data = intent.getData();
                        } else {
                            data = intent.getData();
                            // Fall back to the Play Store referral URL when there is no usable deep link.
                            if (data == null || !data.isHierarchical()) {
                                data = null;
                                Bundle extras = intent.getExtras();
                                if (extras != null) {
                                    String referralUrl = extras.getString("com.android.vending.referral_url");
                                    if (!TextUtils.isEmpty(referralUrl)) {
                                        data = Uri.parse(referralUrl);
                                    }
                                }
                            }
                        }
                        if (data != null && data.isHierarchical()) {
                            MeasurementCore.ensurePresent(r.linkHandler);
                            String stringExtra = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                            boolean z = true;
                            // The source is gs when the referrer name equals one of three fixed
                            // values, and auto otherwise, including when the extra is absent,
                            // since null matches none of the equals checks.
                            if (!"android-app://com.google.android.googlequicksearchbox/https/www.google.com".equals(stringExtra) && !"https://www.google.com".equals(stringExtra) && !"android-app://com.google.appcrawler".equals(stringExtra)) {
                                z = false;
                            }
                            String str = z ? "gs" : "auto";
                            String queryParameter = data.getQueryParameter("referrer");
                            TaskScheduler scheduler = r.scheduler;
                            MeasurementCore.ensureInitialized(scheduler);
                            // The task is told whether savedInstanceState is null, which is true
                            // on a fresh creation and false on a recreation.
                            scheduler.post(new ReferrerTask(this, bundle == null, data, str, queryParameter));
                        }
                    }
                } catch (RuntimeException e) {
                    MeasurementLog logger2 = r.log;
                    MeasurementCore.ensureInitialized(logger2);
                    logger2.error.logWithValue(e, "Throwable caught in onActivityCreated");
                } finally {
                    ScreenTracker tracker = r.screenTracker;
                    MeasurementCore.ensureStarted(tracker);
                    tracker.restoreState(activity, bundle);
                }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (mode) {
            case 0:
                MainApp app = (MainApp) owner;
                // adRequestCount rises on each start and falls on each stop, so this block runs
                // only on the transition from 0 to 1, when the app comes to the foreground.
                if (app.adRequestCount == 0) {
                    if (activity instanceof MainActivity) {
                        MainActivity main = (MainActivity) activity;
                        // The handle triggers only when adsEnabled is false, the activity is
                        // alive, refreshIntervalMs has elapsed since lastRefreshTime, and the
                        // handle's state is 1. For example, with a 30000 ms interval, returning 20
                        // s after lastRefreshTime does nothing, while returning after 40 s
                        // triggers it.
                        if (!app.adsEnabled && !main.isFinishing() && !main.isDestroyed()) {
                            long now = System.currentTimeMillis();
                            if (now - main.lastRefreshTime >= main.refreshIntervalMs) {
                                ProxyServiceHandle handle = main.interstitialCounter;
                                if (handle != null && handle.state == 1) {
                                    handle.trigger();
                                }
                            }
                        }
                    }
                    // nanoTime is converted to milliseconds and is unaffected by wall-clock
                    // changes; it is compared with lastAdLoadMillis against a one-hour threshold
                    // of 3600000 ms.
                    long now = System.nanoTime() / 1000000L;
                    if (now - app.lastAdLoadMillis > 3600000L) {
                        app.loadAppOpenAd();
                    }

                    // adsEnabled is cleared on every return to the foreground, after the trigger
                    // check above has read it.
                    app.adsEnabled = false;
                }
                app.adRequestCount++;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (mode) {
            case 0:
                return;
            default:
                SessionTracker sup = ((MeasurementCore) ((MeasurementHost) owner).core).sessionTracker;
                MeasurementCore.ensureStarted(sup);
                ((MeasurementCore) sup.core).clock.getClass();
                // The resume time comes from the elapsed-realtime clock and goes into a
                // SessionTask with argument 0; onActivityPaused posts argument 1.
                long start = SystemClock.elapsedRealtime();
                TaskScheduler exec = ((MeasurementCore) sup.core).scheduler;
                MeasurementCore.ensureInitialized(exec);
                exec.post(new SessionTask(sup, start, 0));
                ScreenTracker u = ((MeasurementCore) ((MeasurementHost) owner).core).screenTracker;
                MeasurementCore.ensureStarted(u);
                // Under the tracker lock, resumed is set. When a different activity resumes, it
                // becomes current and paused is cleared; the inner lock is on the same object and
                // is re-entrant. With screen tracking on, pendingScreen is also cleared and a
                // ScreenTask with argument 1 is posted.
                synchronized (u.lock) {
                    u.resumed = true;
                    if (activity != u.currentActivity) {
                        synchronized (u.lock) {
                            u.currentActivity = activity;
                            u.paused = false;
                        }
                        if (((MeasurementCore) u.core).config.screenTrackingEnabled()) {
                            u.pendingScreen = null;
                            TaskScheduler executor = ((MeasurementCore) u.core).scheduler;
                            MeasurementCore.ensureInitialized(executor);
                            executor.post(new ScreenTask(u, 1));
                        }
                    }
                }
                // With screen tracking on, the activity's screen is set and a usage TimedTask is
                // posted with a fresh elapsed-time reading. Otherwise pendingScreen becomes
                // currentScreen and a ScreenTask with argument 0 is posted.
                if (((MeasurementCore) u.core).config.screenTrackingEnabled()) {
                    u.setScreen(activity, u.screenFor(activity), false);
                    UsageTracker time = ((MeasurementCore) u.core).usageTracker();
                    ((MeasurementCore) time.core).clock.getClass();
                    start = SystemClock.elapsedRealtime();
                    TaskScheduler hexec = ((MeasurementCore) time.core).scheduler;
                    MeasurementCore.ensureInitialized(hexec);
                    hexec.post(new TimedTask(time, start, 0));
                } else {
                    u.currentScreen = u.pendingScreen;
                    TaskScheduler executor = ((MeasurementCore) u.core).scheduler;
                    MeasurementCore.ensureInitialized(executor);
                    executor.post(new ScreenTask(u, 0));
                }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (mode) {
            case 0:
                return;
            default:
                ScreenTracker u = ((MeasurementCore) ((MeasurementHost) owner).core).screenTracker;
                MeasurementCore.ensureStarted(u);
                // The pause flags change under the lock before any task is posted.
                synchronized (u.lock) {
                    u.resumed = false;
                    u.paused = true;
                }
                ((MeasurementCore) u.core).clock.getClass();
                long start = SystemClock.elapsedRealtime();
                // With screen tracking off, the current screen is cleared and a TimedTask carries
                // the pause time. With it on, the outgoing screen is kept as previousScreen before
                // currentScreen is cleared, and a ScreenChangeTask carries the paused activity's
                // screen.
                if (!((MeasurementCore) u.core).config.screenTrackingEnabled()) {
                    u.currentScreen = null;
                    TaskScheduler executor = ((MeasurementCore) u.core).scheduler;
                    MeasurementCore.ensureInitialized(executor);
                    executor.post(new TimedTask(u, start, 1));
                } else {
                    ScreenInfo screen = u.screenFor(activity);
                    u.previousScreen = u.currentScreen;
                    u.currentScreen = null;
                    TaskScheduler executor = ((MeasurementCore) u.core).scheduler;
                    MeasurementCore.ensureInitialized(executor);
                    executor.post(new ScreenChangeTask(u, screen, start, 1, false));
                }
                SessionTracker sup = ((MeasurementCore) ((MeasurementHost) owner).core).sessionTracker;
                MeasurementCore.ensureStarted(sup);
                ((MeasurementCore) sup.core).clock.getClass();
                // The session end takes its own elapsed-time reading, separate from the screen
                // pause time above.
                long end = SystemClock.elapsedRealtime();
                TaskScheduler executor = ((MeasurementCore) sup.core).scheduler;
                MeasurementCore.ensureInitialized(executor);
                executor.post(new SessionTask(sup, end, 1));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (mode) {
            case 0:
                MainApp app = (MainApp) owner;
                // This mirrors onActivityStarted: the block runs on the transition from 1 to 0,
                // when the last started activity stops.
                app.adRequestCount--;
                if (app.adRequestCount == 0) {
                    if (activity instanceof MainActivity) {
                        MainActivity main = (MainActivity) activity;
                        // lastRefreshTime is stamped only when the last activity to stop is a
                        // MainActivity, and onActivityStarted measures refreshIntervalMs from it.
                        main.lastRefreshTime = System.currentTimeMillis();
                    }
                    long now = System.nanoTime() / 1000000L;
                    // This is the same one-hour check as on start, so an app-open ad may also be
                    // loaded as the app moves to the background.
                    if (now - app.lastAdLoadMillis > 3600000L) {
                        app.loadAppOpenAd();
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (mode) {
            case 0:
                return;
            default:
                ScreenTracker u = ((MeasurementCore) ((MeasurementHost) owner).core).screenTracker;
                MeasurementCore.ensureStarted(u);
                // Screen info is saved only when screen tracking is on and outState is non-null.
                // The id, name and referrer name go into a nested bundle under a fixed key of the
                // bundle that onActivityCreated later passes to restoreState.
                if (((MeasurementCore) u.core).config.screenTrackingEnabled() && bundle != null) {
                    ScreenInfo screen = (ScreenInfo) u.screens.get(activity);
                    if (screen != null) {
                        Bundle b = new Bundle();
                        b.putLong("id", screen.id);
                        b.putString("name", screen.name);
                        b.putString("referrer_name", screen.referrerName);
                        bundle.putBundle("com.google.app_measurement.screen_service", b);
                    }
                }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (mode) {
            case 0:
                return;
            default:
                ScreenTracker u = ((MeasurementCore) ((MeasurementHost) owner).core).screenTracker;
                MeasurementCore.ensureStarted(u);
                synchronized (u.lock) {
                    // Only a reference to the current activity is dropped, so destroying a
                    // background activity leaves the current one in place. The screens entry is
                    // removed only when screen tracking is on.
                    if (activity == u.currentActivity) {
                        u.currentActivity = null;
                    }
                }
                if (((MeasurementCore) u.core).config.screenTrackingEnabled()) {
                    u.screens.remove(activity);
                }
        }
    }
}
