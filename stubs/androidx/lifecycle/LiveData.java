// Stand-in for androidx LiveData: the pending value (NOT_SET when none) under mDataLock, delivered by setValue; no job of the app reaches it.
package androidx.lifecycle;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;

    /**
     * Empty in this stub; androidx stores the value and dispatches it.
     */
    public void setValue(Object value) {
    }
}
