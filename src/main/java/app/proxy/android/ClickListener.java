/*
 * Handles clicks on the main fragment's views by mode. Mode 0 saves the auto-start checkbox state
 * to the default shared preferences. Mode 1 opens HowActivity through the fragment's host
 * activity. Any other mode opens the store page for the tunnel share app.
 */
package app.proxy.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.brarovo.proxyserver.HowActivity;
import com.github.brarovo.proxyserver.MainFragment;
import com.github.brarovo.proxyserver.AppLinks;

public final class ClickListener implements View.OnClickListener {

    public final int mode;
    public final MainFragment fragment;

    public ClickListener(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                MainFragment fragment = this.fragment;
                Context context = fragment.getContext();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("checkAutoStart", fragment.autoStartCheckBox.isChecked());
                // commit() writes synchronously, so the value is persisted before onClick returns.
                editor.commit();
                return;
            case 1:
                fragment = this.fragment;
                Intent i = new Intent();
                Context cx = fragment.getContext();
                Class<?> clz = HowActivity.class;
                i.setClass(cx, clz);
                // A fragment with no host is detached, and the launch is refused with an
                // IllegalStateException that names the fragment.
                androidx.fragment.app.FragmentHostCallback host = fragment.mHost;
                if (host != null) {
                    FragmentActivity activity = host.mActivity;
                    // The request code is -1 with a null options bundle; a negative request code
                    // means no result is delivered back.
                    int requestCode = -1;
                    Bundle bundle = null;
                    // Marks the launch as coming from a fragment while it is in progress.
                    activity.startedFromFragment = true;
                    try {
                        activity.startActivityForResult(i, requestCode, bundle);
                        return;
                    } finally {
                        activity.startedFromFragment = false;
                    }
                } else {
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
            default:
                fragment = this.fragment;
                Context ctx = fragment.getContext();
                AppLinks.openTunnelShareStore(ctx);
        }
    }
}
