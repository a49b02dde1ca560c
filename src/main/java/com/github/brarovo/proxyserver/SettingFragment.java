/*
 * Builds the settings screen for the three servers from R.xml.preferences: the main server's
 * address, port, password and encryption, and for HTTP and SOCKS an address, port, auth switch,
 * username and password. onCreate looks up each preference by key, gives the three address lists
 * the same choices and registers this fragment as their change listener. Summaries show the
 * current values, and credential fields are enabled only while their auth switch is on. Every
 * change posts a delayed refresh, and port values outside 1024 to 65535 are refused with a toast.
 */
package com.github.brarovo.proxyserver;

import callbacks.PreferenceClickListener;
import callbacks.SummaryUpdateTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import java.util.ArrayList;

import np.NPFog;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * Position at which the extra entry is inserted into the address choices; 0 puts it first.
     */
    public static final int defaultIndex = 0;

    /**
     * Main-looper handler that onPreferenceChange uses to post its delayed task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ListPreference ipAddressPreference;
    public EditTextPreference portPreference;
    public EditTextPreference passwordPreference;
    public ListPreference encryptionPreference;

    public ListPreference httpIpAddressPreference;
    public EditTextPreference httpPortPreference;
    public SwitchPreference httpAuthPreference;
    public EditTextPreference httpUsernamePreference;
    public EditTextPreference httpPasswordPreference;

    public ListPreference socksIpAddressPreference;
    public EditTextPreference socksPortPreference;
    public SwitchPreference socksAuthPreference;
    public EditTextPreference socksUsernamePreference;
    public EditTextPreference socksPasswordPreference;

    @Override
    public final void onCreate(Bundle bundle){
        super.onCreate(bundle);

        addPreferencesFromResource(R.xml.preferences);

        // Each key must be declared in the XML with the matching preference type. A wrong type
        // fails this cast, and a missing key leaves null, which throws at the first setter below.
        this.ipAddressPreference = (ListPreference) findPreference("ipAddress");
        this.portPreference = (EditTextPreference) findPreference("port");
        this.passwordPreference = (EditTextPreference) findPreference("password");
        this.encryptionPreference = (ListPreference) findPreference("encryption");

        this.httpIpAddressPreference = (ListPreference) findPreference("httpIpAddress");
        this.httpPortPreference = (EditTextPreference) findPreference("httpPort");
        this.httpAuthPreference = (SwitchPreference) findPreference("httpAuth");
        this.httpUsernamePreference = (EditTextPreference) findPreference("httpUsername");
        this.httpPasswordPreference = (EditTextPreference) findPreference("httpPassword");

        this.socksIpAddressPreference = (ListPreference) findPreference("socksIpAddress");
        this.socksPortPreference = (EditTextPreference) findPreference("socksPort");
        this.socksAuthPreference = (SwitchPreference) findPreference("socksAuth");
        this.socksUsernamePreference = (EditTextPreference) findPreference("socksUsername");
        this.socksPasswordPreference = (EditTextPreference) findPreference("socksPassword");

        ArrayList<String> ipList = AppUtils.localAddresses();
        // Index 0 places this extra entry ahead of the addresses from AppUtils.localAddresses(). The same string
        // serves as both the label and the stored value.
        ipList.add(defaultIndex, getString(NPFog.d(2120200658)));
        // The array is sized to the list, so toArray fills and returns this same array. The
        // entries and values of all three address lists therefore share it, which keeps label and
        // stored value identical for every choice.
        String[] array = new String[ipList.size()];
        this.ipAddressPreference.setEntries(ipList.toArray(array));
        this.ipAddressPreference.setEntryValues(ipList.toArray(array));
        this.ipAddressPreference.setOnPreferenceChangeListener(this);
        this.portPreference.setOnPreferenceChangeListener(this);
        this.passwordPreference.setOnPreferenceChangeListener(this);
        this.encryptionPreference.setOnPreferenceChangeListener(this);

        this.httpIpAddressPreference.setEntries(ipList.toArray(array));
        this.httpIpAddressPreference.setEntryValues(ipList.toArray(array));
        this.httpIpAddressPreference.setOnPreferenceChangeListener(this);
        this.httpPortPreference.setOnPreferenceChangeListener(this);
        this.httpAuthPreference.setOnPreferenceChangeListener(this);
        this.httpPasswordPreference.setOnPreferenceChangeListener(this);
        this.httpUsernamePreference.setOnPreferenceChangeListener(this);
        // The HTTP and SOCKS auth switches also get a click listener on top of the change
        // listener, with index 0 for HTTP and 1 for SOCKS.
        this.httpAuthPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));

        this.socksIpAddressPreference.setEntries(ipList.toArray(array));
        this.socksIpAddressPreference.setEntryValues(ipList.toArray(array));
        this.socksIpAddressPreference.setOnPreferenceChangeListener(this);
        this.socksPortPreference.setOnPreferenceChangeListener(this);
        this.socksAuthPreference.setOnPreferenceChangeListener(this);
        this.socksPasswordPreference.setOnPreferenceChangeListener(this);
        this.socksUsernamePreference.setOnPreferenceChangeListener(this);
        this.socksAuthPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));

        // Fills the summaries once at creation; later changes rely on the task posted from
        // onPreferenceChange.
        updatePreferenceSummaries();
    }

    /**
     * The address summaries show the stored value, which matches the label because entries equal
     * values. The encryption summary shows the entry label from getEntry, which may differ from
     * the stored value. Each username and password field is enabled exactly when its auth switch
     * is checked; when the switch is off, both fields are disabled but keep their text and
     * summaries.
     */
    public final void updatePreferenceSummaries(){
        ipAddressPreference.setSummary(ipAddressPreference.getValue());
        portPreference.setSummary(portPreference.getText());
        passwordPreference.setSummary(passwordPreference.getText());
        encryptionPreference.setSummary(encryptionPreference.getEntry());

        httpIpAddressPreference.setSummary(httpIpAddressPreference.getValue());
        httpPortPreference.setSummary(httpPortPreference.getText());
        httpUsernamePreference.setSummary(httpUsernamePreference.getText());
        httpPasswordPreference.setSummary(httpPasswordPreference.getText());
        boolean httpAuth = httpAuthPreference.isChecked();
        httpAuthPreference.setChecked(httpAuth);
        if(httpAuth){
            httpUsernamePreference.setEnabled(true);
            httpPasswordPreference.setEnabled(true);
        }else{
            httpUsernamePreference.setEnabled(false);
            httpPasswordPreference.setEnabled(false);
        }

        socksIpAddressPreference.setSummary(socksIpAddressPreference.getValue());
        socksPortPreference.setSummary(socksPortPreference.getText());
        socksUsernamePreference.setSummary(socksUsernamePreference.getText());
        socksPasswordPreference.setSummary(socksPasswordPreference.getText());
        boolean socksAuth = socksAuthPreference.isChecked();
        socksAuthPreference.setChecked(socksAuth);
        if(socksAuth){
            socksUsernamePreference.setEnabled(true);
            socksPasswordPreference.setEnabled(true);
        }else{
            socksUsernamePreference.setEnabled(false);
            socksPasswordPreference.setEnabled(false);
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj){
        // Posted before any check, so it runs for rejected values too. The listener is called
        // before the preference stores the new value, which is why the task is delayed rather than
        // run here.
        handler.postDelayed(new SummaryUpdateTask(this, 0), 200);
        // Port values must lie between 1024 and 65535
        if (preference == portPreference || preference == httpPortPreference || preference == socksPortPreference) {
            int portNumber = 0;
            try {
                // Empty or non-numeric text throws and is caught, leaving portNumber at 0, which
                // is then rejected. For example, "8080" is accepted, while "80", "abc" and "65536"
                // all show the toast.
                portNumber = Integer.parseInt((String)obj);
            }
            catch (Exception unused) {
            }
            if (portNumber < 1024 || portNumber > 65535) {
                Toast.makeText(getActivity(), R.string.invalid_port, Toast.LENGTH_LONG).show();
                // Returning false leaves the previously stored value in place.
                return false;
            }
        }
        // Every preference other than the three ports is accepted without checks.
        return true;
    }
}
