/*
 * Reads and writes boolean flags in the default SharedPreferences.
 */
package billing;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The ad-free check and the flag writes that go with it. A user is ad-free only once billing has
 * recorded a purchase under "app_inner_pay"; nothing else sets that flag.
 */
public final class AdFreeChecker {

    public static boolean isAdFree(Context context) {
        // Returns false when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_inner_pay", false);
    }

    /**
     * commit() writes synchronously, so the flag is stored before the caller goes on.
     */
    public static void saveFlag(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
