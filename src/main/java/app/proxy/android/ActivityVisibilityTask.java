/*
 * Makes an ad container visible when an ad event listener's show callback fires, with the mode
 * choosing between a MainActivity target and a SupportDialog target. Each branch changes the
 * container only while the host activity is neither finishing nor destroyed. For the main
 * activity, the ad views are also refreshed after the container is shown.
 */
package app.proxy.android;

import android.view.View;

import app.ads.AdEventListener;
import app.dialog.SupportDialog;

import com.github.brarovo.proxyserver.MainActivity;

public final class ActivityVisibilityTask extends AdEventListener {

    // 0 targets MainActivity, any other value a SupportDialog.
    public final int mode;
    public final Object target;

    public ActivityVisibilityTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void show() {
        switch (mode) {
            case 0:
                MainActivity main = (MainActivity) target;
                if (!main.isFinishing() && !main.isDestroyed()) {
                    main.adContainer.setVisibility(View.VISIBLE);
                    MainActivity.refreshAdViews(main);
                }
                return;
            default:
                SupportDialog supportDialog = (SupportDialog) target;
                // isAdded is checked first, so getActivity is only read while the dialog is
                // attached.
                if (supportDialog.isAdded() && !supportDialog.getActivity().isFinishing() && !supportDialog.getActivity().isDestroyed()) {
                    supportDialog.adContainer.setVisibility(View.VISIBLE);
                }
        }
    }
}
