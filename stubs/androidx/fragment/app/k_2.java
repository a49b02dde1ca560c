// Stand-in for androidx FragmentStateManager: b = its fragment, c = the fragment manager.
package androidx.fragment.app;

public final class k_2 {
    public Fragment b;
    public FragmentManager c;
}
