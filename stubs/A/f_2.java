// Stand-in for androidx ContextCompat's permission check: 0 granted, -1 denied.
package A;

import android.content.Context;
import android.os.Process;

public final class f_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
