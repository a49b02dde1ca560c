// Stand-in for androidx LiveData: a = the lock, d = the pending value (h when none), a(value) delivers it; no job of the app reaches it.
package androidx.lifecycle;

public class m_2 {
    public static final Object h = new Object();
    public final Object a = new Object();
    public volatile Object d = h;

    public void a(Object value) {
    }
}
