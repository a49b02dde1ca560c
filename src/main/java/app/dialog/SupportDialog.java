/*
 * A bottom-anchored, full-width dialog with three option views and an ad banner area. Each click
 * first asks the hosting MainActivity to act: buy, play a rewarded ad through one of its two
 * service handles, or cancel. It then dismisses the dialog. The banner is loaded only for users
 * who are not ad-free.
 */
package app.dialog;

import app.proxy.android.ActivityVisibilityTask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import service.ProxyServiceHandle;

import com.github.brarovo.proxyserver.MainActivity;
import com.github.brarovo.proxyserver.R;

import np.NPFog;

import banner.AdBannerLoader;

import billing.AdFreeChecker;

/**
 * The support dialog: buy, watch an ad, or cancel, with an ad banner below it. It handles clicks on its own option views.
 */
public final class SupportDialog extends DialogFragment implements View.OnClickListener {
    public TextView optionOneView;
    public TextView optionTwoView;
    public TextView optionThreeView;
    public FrameLayout adContainer;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns viewGroup itself when it is non-null, so the
        // lookups below search the whole parent, not just the inflated layout.
        final View rootView = LayoutInflater.from(getContext())
                .inflate(NPFog.d(2118300034), viewGroup, true);

        // The ids come from NPFog.d calls; a view that is not found gives null, and the
        // setOnClickListener calls below then throw.
        optionOneView = rootView.findViewById(NPFog.d(2118627833));
        optionTwoView = rootView.findViewById(NPFog.d(2118627834));
        optionThreeView = rootView.findViewById(NPFog.d(2118627835));
        adContainer = rootView.findViewById(NPFog.d(2118627801));

        optionOneView.setOnClickListener(this);
        optionTwoView.setOnClickListener(this);
        optionThreeView.setOnClickListener(this);

        // The banner is requested only when the ad-free check fails; otherwise adContainer stays
        // empty.
        if (!AdFreeChecker.isAdFree(getContext())) {
            AdBannerLoader.load(getActivity(), adContainer, "ca-app-pub-0000000000000000/0000000000", false,
                    new ActivityVisibilityTask(this, 1));
        }

        return rootView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onDestroy() {
        // Only mCalled is set; the Fragment super-call check reads that flag, and the superclass
        // body does not run.
        this.mCalled = true;
    }

    @Override
    public final void onResume() {
        this.mCalled = true;
    }

    @Override
    public final void onStart() {
        // The window is adjusted after super.onStart(). It is stretched to full width and anchored at
        // the bottom. If there is no dialog or window, the layout is left unchanged.
        super.onStart();
        // mDialog is the dialog getDialog() returns; it is null when the fragment is not shown as
        // a dialog.
        Dialog d = this.mDialog;
        if (d != null){
            Window window = d.getWindow();
            if (window != null) {
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );

                WindowManager.LayoutParams params = window.getAttributes();

                // Together with the MATCH_PARENT width, this makes the window a full-width sheet
                // along the bottom edge.
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;

                window.setAttributes(params);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Every branch below casts getActivity() to MainActivity, so this dialog only works in that host;
        // any other host throws ClassCastException.
        if (!isAdded()){
            // A click that arrives after the fragment has left its activity is ignored, so
            // getActivity() below is not null.
            return;
        }

        switch (v.getId()){
            // Case values are raw view ids and must equal the ids of the inflated option views, or
            // the click falls through with no effect.
            case 2131296357:
                ((MainActivity) getActivity()).requestPurchase();
                // The activity call comes before the dismissal, while the fragment is still
                // attached to its host.
                dismissInternal(false,false);
                break;
            case 2131296358:
                MainActivity activity = (MainActivity) getActivity();
                requestRewardedAd(activity);
                dismissInternal(false, false);
                break;
            case 2131296359:
                ((MainActivity) getActivity()).cancelInterstitial();
                dismissInternal(false, false);
                break;
        }
    }

    /**
     * Tries nativeAdCounter, then interstitialCounter, starting the first one whose state is 1.
     * The native path shows no toast. The interstitial path and the fallback show the same
     * message.
     */
    private void requestRewardedAd(MainActivity activity) {
        // A finishing or destroyed activity gets neither a start nor a Toast.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ProxyServiceHandle cs = activity.nativeAdCounter;
        // Only a handle whose state is exactly 1 is started. A null handle or any other state
        // falls through to the interstitial check.
        if (cs != null && cs.state == 1){
            cs.start();
            return;
        }

        ProxyServiceHandle is = activity.interstitialCounter;
        if (is != null && is.state == 1){
            is.start();
            Toast.makeText(activity, R.string.thanks_for_support, Toast.LENGTH_LONG).show();
            return;
        }

        // Reached when neither handle is non-null with state 1. Nothing starts, but the user still
        // sees the thanks message.
        Toast.makeText(activity, R.string.thanks_for_support, Toast.LENGTH_LONG).show();
    }
}
