// Stand-in for a library's network state tracker; no job of the app registers it.
package tracker;

public class NetworkTracker {
    public static final String TAG = "NetworkTracker";

    public int readState() {
        return 0;
    }

    public void setState(int state) {
    }
}
