/*
 * Adapts ad event callbacks to one of four behaviours chosen by mode. Modes 0 and 1 reveal an
 * activity's FrameLayout ad container on show. Mode 2 relays close, failure, impression, open and
 * click events to a mediation banner callback. Mode 3 hands a load error and an ad unit id to a
 * native target. A callback whose switch has no case for the instance's mode falls through and
 * does nothing; mode 1 also queues an idle handler after showing its container.
 */
package app.proxy.android;

import android.app.Activity;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdEventListener;
import app.ads.AdLoadError;
import app.ads.mediation.MediationBannerCallback;
import app.checks.ThreadChecks;

import com.github.brarovo.proxyserver.HowActivity;
import com.github.brarovo.proxyserver.SettingActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.H9;
import com.google.android.gms.internal.ads.So;
import com.google.android.gms.internal.ads.f9;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.l7;

public final class AdCallbackTask extends AdEventListener {

    // 0 and 1 show the ad container of an activity, 2 forwards to a mediation banner listener, 3 reports load errors.
    public final int mode;
    public final Object target;
    public final Object payload;

    public AdCallbackTask(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * For mode 2 the adapter is stored in payload and the mediation callback in target, which is
     * the field that every mode 2 branch casts and uses.
     */
    public AdCallbackTask(AbstractAdViewAdapter target, MediationBannerCallback payload) {
        this.mode = 2;
        this.payload = target;
        this.target = payload;
    }

    @Override
    public void show() {
        // show() acts only for modes 0 and 1, and the liveness check leaves the views of a
        // finishing or destroyed activity untouched.
        switch (mode) {
            case 0:
                HowActivity activity = (HowActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    FrameLayout container = (FrameLayout) payload;
                    container.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                SettingActivity settingActivity = (SettingActivity) target;
                if (!settingActivity.isFinishing() && !settingActivity.isDestroyed()) {
                    FrameLayout container = (FrameLayout) payload;
                    container.setVisibility(View.VISIBLE);
                    // The idle handler runs when this thread's message queue next goes idle, which
                    // is after the messages already queued, and it receives this task.
                    Looper.myQueue().addIdleHandler(new AdIdleHandler(this));
                }
                break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (mode) {
            case 2:
                MediationBannerCallback adsListener = (MediationBannerCallback) target;
                // The callback is cast to So, so a mode 2 task works only when the supplied
                // MediationBannerCallback is that concrete type; any other implementation throws
                // ClassCastException here.
                So mediationAdapter = (So) adsListener;

                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                H9.l("Adapter called onAdClosed.");
                // A RemoteException from the forwarded call is caught and passed to H9.s with a
                // fixed message, so it does not propagate to the caller.
                try {
                    ((f9) mediationAdapter.f).c();
                } catch (RemoteException e) {
                    H9.s("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    @Override
    public void onAdFailedToLoad(AdLoadError error) {
        switch (mode) {
            case 2:
                MediationBannerCallback adsListener = (MediationBannerCallback) target;
                So mediationAdapter = (So) adsListener;

                // Failures go straight to the adapter's g method, without the main thread check
                // that the other mode 2 callbacks perform.
                mediationAdapter.g(error);
                break;
            case 3:
                // Mode 3: gk.M3 derives the message text from the error, and the target receives
                // that text together with the ad unit id carried in payload.
                String errorMessage = gk.M3(error);
                gk native1 = (gk) target;
                String adUnitId = (String) payload;
                native1.N3(errorMessage, adUnitId);
                break;
        }
    }

    @Override
    public void onAdImpression() {
        switch (mode) {
            case 2:
                MediationBannerCallback listener = (MediationBannerCallback) target;
                So mediationAdapter = (So) listener;

                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                // Fields n and o of the adapter are read as a wrapper and an ad. The call is
                // forwarded when o is non-null, or when o is null but n is non-null with its f
                // flag true.
                com.google.ads.mediation.a_2 wrapper = (com.google.ads.mediation.a_2) mediationAdapter.n;
                l7 ad = (l7) mediationAdapter.o;

                // Traced cases: o set means forwarded; o null and n null means H9.s gets a null
                // exception and nothing is forwarded; o null and n.f false means H9.l gets the
                // override message and the call is dropped; o null and n.f true means forwarded.
                if (ad == null) {
                    if (wrapper == null) {
                        H9.s("#007 Could not call remote method.", null);
                        break;
                    }
                    if (!wrapper.f) {
                        H9.l(
                                "Could not call onAdImpression since"
                                        + " setOverrideImpressionRecording is not set to true");
                        break;
                    }
                }
                H9.l("Adapter called onAdImpression.");
                try {
                    ((f9) mediationAdapter.f).o();
                } catch (RemoteException e) {
                    H9.s("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (mode) {
            case 2:
                MediationBannerCallback listener = (MediationBannerCallback) target;
                So mediationAdapter = (So) listener;

                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                H9.l("Adapter called onAdOpened.");

                try {
                    f9 callback = (f9) mediationAdapter.f;
                    callback.p();
                } catch (RemoteException e) {
                    H9.s("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    @Override
    public void onAdClicked() {
        switch (mode) {
            case 2:
                MediationBannerCallback listener = (MediationBannerCallback) target;
                So mediationAdapter = (So) listener;

                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                com.google.ads.mediation.a_2 wrapper = (com.google.ads.mediation.a_2) mediationAdapter.n;
                l7 ad = (l7) mediationAdapter.o;

                // This is the same gate as in onAdImpression, except that the wrapper flag checked
                // is n rather than f, which matches the click-handling override message.
                if (ad == null) {
                    if (wrapper == null) {
                        H9.s("#007 Could not call remote method.", null);
                        break;
                    }
                    if (!wrapper.n) {
                        H9.l(
                                "Could not call onAdClicked since"
                                        + " setOverrideClickHandling is not set to true");
                        break;
                    }
                }
                H9.l("Adapter called onAdClicked.");
                try {
                    ((f9) mediationAdapter.f).a();
                } catch (RemoteException e) {
                    H9.s("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    private void reset() {

    }
}
