// Stand-in for a library's broadcast receiver base.
package receiver;

import android.content.BroadcastReceiver;

public abstract class AppBroadcastReceiver extends BroadcastReceiver {
}
