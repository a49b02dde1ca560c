package app.proxy.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.host.HostActivity;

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
                Context context = fragment.s();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("checkAutoStart", fragment.autoStartCheckBox.isChecked());
                // commit() writes synchronously, so the checkbox state is stored before the method
                // returns.
                editor.commit();
                return;
            case 1:
                fragment = this.fragment;
                Intent i = new Intent();
                Context cx = fragment.s();
                Class<?> clz = HowActivity.class;
                i.setClass(cx, clz);
                // A null host means the fragment is detached, which throws instead of launching.
                androidx.fragment.app.g_2 activity = fragment.C_3;
                if (activity != null) {
                    HostActivity host = activity.q;
                    // A negative request code means no result is delivered back.
                    int requestCode = -1;
                    Bundle bundle = null;
                    // Marks the launch as coming from a fragment while it is in progress.
                    host.startedFromFragment = true;
                    try {
                        activity.q.startActivityForResult(i, requestCode, bundle);
                        return;
                    } finally {
                        // Resets the flag even if the launch throws.
                        host.startedFromFragment = false;
                    }
                } else {
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
            default:
                fragment = this.fragment;
                Context ctx = fragment.s();
                AppLinks.openTunnelShareStore(ctx);
        }
    }
}
