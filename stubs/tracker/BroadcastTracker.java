// Stand-in for a library's broadcast listener.
package tracker;

import android.content.Intent;

public interface BroadcastTracker {
    void onBroadcast(Intent intent);
}
