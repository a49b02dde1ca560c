// Stand-in for a library's broadcast callback.
package callback;

public interface BroadcastCallback {
    void onBroadcast();
}
