/*
 * Shows a centered, full-width dialog that cannot be cancelled and offers a way to turn
 * notifications on. onCreateView inflates the layout and registers the fragment as click listener
 * for both buttons, and onStart sizes the window. onClick handles two view ids: one first tries to
 * enable notifications and then dismisses, the other only dismisses. The host activity must be a
 * MainActivity, since onClick casts to it.
 */
package app.dialog;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.github.brarovo.proxyserver.MainActivity;

import settings.NotificationSettingsLauncher;

import np.NPFog;

import platform.NotificationStatus;
import platform.PermissionRequester;

public final class NotificationPermissionDialog extends DialogFragment implements View.OnClickListener {
    public Button negativeButton;
    public Button positiveButton;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the size comes from the window settings applied in onStart().
        final View rootView = inflater.inflate(NPFog.d(2118300107), null);
        negativeButton = rootView.findViewById(NPFog.d(2118627834));
        positiveButton = rootView.findViewById(NPFog.d(2118627833));
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog d = this.mDialog;
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                // This runs in onStart because the dialog's window exists by then; full width and
                // content height replace the window's own layout.
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );

                WindowManager.LayoutParams params = window.getAttributes();

                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;

                window.setAttributes(params);
                // With cancelling off, back presses and outside taps do not close the dialog, so
                // only the dismiss calls in onClick close it.
                d.setCancelable(false);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()){
            case 2131296358:
                // Guards against a click that arrives after the fragment was detached, when
                // getActivity() is null and the cast below would fail.
                if (!isAdded() || getActivity() == null){
                    return;
                }

                MainActivity activity = (MainActivity) getActivity();
                if (!new NotificationStatus(activity).isEnabled()) {
                    // From API 33 notifications need a runtime permission, so it is requested only
                    // when it has not been granted; below that the settings screen is opened
                    // instead. If the permission is granted but notifications are still off, this
                    // branch does nothing before dismissing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // -1: permission denied
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == -1) {
                            PermissionRequester.requestPermissions(activity,
                                    new String[]{"android.permission.POST_NOTIFICATIONS"}, 14181);
                        }
                    } else if (!new NotificationStatus(activity).isEnabled()) {
                        NotificationSettingsLauncher.launch(activity);
                    }
                }
                dismissInternal(false, false);
                break;
            case 2131296357:
                dismissInternal(false, false);
                break;
        }
    }
}
