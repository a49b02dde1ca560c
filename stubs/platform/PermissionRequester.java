// Stand-in for androidx ActivityCompat's runtime permission request.
package platform;

import android.app.Activity;

public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No SDK check in this stub; ActivityCompat answers from current grants below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
