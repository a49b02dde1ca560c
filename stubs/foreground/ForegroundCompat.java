// Stand-in for androidx ServiceCompat.startForeground: on API 34+ starts with the manifest's dataSync type.
package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    public static void startForeground(Service service, Notification notification) {
        // No SDK check in this stub; ServiceCompat uses the two-argument call below API 29.
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
