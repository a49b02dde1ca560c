// Stand-in for an androidx fragment internal whose J() runs its pending work; no job of the app reaches it.
package androidx.fragment.app;

public class t_2 {
    public void J() {
    }
}
