/*
 * Keeps the username and password preferences enabled exactly when their auth switch is checked.
 * It reads the switch state from the fragment's preference fields.
 */
package callbacks;

import android.preference.Preference;

import com.github.brarovo.proxyserver.SettingFragment;

/**
 * Clicks on the auth switches: 0 is the HTTP one, any other value the SOCKS5 one. The switch has
 * already toggled when this runs, so its credentials follow the new state at once.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final SettingFragment fragment;

    public PreferenceClickListener(SettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                // For example, switching HTTP auth on enables both HTTP credential fields, and
                // switching it off disables them.
                boolean httpAuth = fragment.httpAuthPreference.isChecked();
                fragment.httpUsernamePreference.setEnabled(httpAuth);
                fragment.httpPasswordPreference.setEnabled(httpAuth);
                break;
            default:
                boolean socksAuth = fragment.socksAuthPreference.isChecked();
                fragment.socksUsernamePreference.setEnabled(socksAuth);
                fragment.socksPasswordPreference.setEnabled(socksAuth);
        }
        // Returning true reports the click as handled.
        return true;
    }
}
