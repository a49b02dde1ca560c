// Stand-in for androidx NotificationManagerCompat's check: are this app's notifications enabled.
package platform;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationStatus {
    private final Context context;

    public NotificationStatus(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // Always true below API 24 in this stub; NotificationManagerCompat checks app ops there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
