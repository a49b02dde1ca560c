// Stand-in for androidx FragmentHostCallback: the host activity and its fragment manager.
package androidx.fragment.app;

public class FragmentHostCallback {
    public final FragmentActivity mActivity;
    public final FragmentManager mFragmentManager;

    public FragmentHostCallback(FragmentActivity activity) {
        mActivity = activity;
        mFragmentManager = new FragmentManager(this);
    }
}
