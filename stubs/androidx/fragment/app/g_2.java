// Stand-in for androidx FragmentHostCallback: q = the host activity, p = its fragment manager.
package androidx.fragment.app;

import app.host.HostActivity;

public class g_2 {
    public final HostActivity q;
    public final FragmentManager p;

    public g_2(HostActivity activity) {
        q = activity;
        p = new FragmentManager(this);
    }
}
