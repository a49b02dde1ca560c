// Stand-in for androidx FragmentManager: adds fragments to the host's views and passes the host's lifecycle on to them.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    public static final int DESTROYED = -1, CREATED = 0, STARTED = 1, RESUMED = 2;

    final FragmentHostCallback host;
    final ArrayList<Fragment> added = new ArrayList<>();
    int state = CREATED;

    FragmentManager(FragmentHostCallback host) {
        this.host = host;
    }

    /**
     * Runs at once in this stub; androidx adds through a committed transaction that runs later,
     * and also calls onAttach and onCreate.
     */
    public void add(int containerViewId, Fragment fragment) {
        ViewGroup container = containerViewId == 0 ? null : (ViewGroup) host.mActivity.findViewById(containerViewId);
        fragment.mFragmentManager = this;
        fragment.mHost = host;
        fragment.attachView(fragment.onCreateView(host.mActivity.getLayoutInflater(), container, null), container);
        added.add(fragment);
        move(fragment, CREATED, state);
    }

    void remove(Fragment fragment) {
        if (added.remove(fragment)) {
            move(fragment, state, DESTROYED);
        }
    }

    public void dispatch(int newState) {
        for (Fragment fragment : new ArrayList<>(added)) {
            move(fragment, state, newState);
        }
        state = newState;
        if (newState == DESTROYED) {
            added.clear();
        }
    }

    /**
     * Never calls onStop or onDetach, unlike androidx.
     */
    static void move(Fragment f, int from, int to) {
        if (from < STARTED && to >= STARTED) f.onStart();
        if (from < RESUMED && to >= RESUMED) f.onResume();
        if (from == RESUMED && to < RESUMED) f.onPause();
        if (to == DESTROYED) {
            f.onDestroyView();
            View view = f.view;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            f.onDestroy();
            f.mFragmentManager = null;
            f.mHost = null;
        }
    }

    public void moveToState(Fragment fragment, int newState, int transit, int style, boolean keepActive) {
    }

    public void Y() {
    }
}
