// Stand-in for androidx FragmentController: b = the host callbacks.
package androidx.fragment.app;

public final class FragmentController {
    public final g_2 b;

    public FragmentController(g_2 host) {
        b = host;
    }
}
