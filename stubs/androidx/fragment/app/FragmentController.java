// Stand-in for androidx FragmentController: mHost = the host callbacks.
package androidx.fragment.app;

public final class FragmentController {
    public final FragmentHostCallback mHost;

    /**
     * Public in this stub; androidx keeps this constructor private and uses createController.
     */
    public FragmentController(FragmentHostCallback host) {
        mHost = host;
    }
}
