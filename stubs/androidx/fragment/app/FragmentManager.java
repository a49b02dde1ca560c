// Stand-in for androidx FragmentManager: adds fragments to the host's views and passes the host's lifecycle on to them.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    public static final int DESTROYED = -1, CREATED = 0, STARTED = 1, RESUMED = 2;

    final g_2 host;
    final ArrayList<f_2> added = new ArrayList<>();
    int state = CREATED;

    FragmentManager(g_2 host) {
        this.host = host;
    }

    public void add(int containerViewId, f_2 fragment) {
        ViewGroup container = containerViewId == 0 ? null : (ViewGroup) host.q.findViewById(containerViewId);
        fragment.B = this;
        fragment.C_3 = host;
        fragment.attachView(fragment.A(host.q.getLayoutInflater(), container), container);
        added.add(fragment);
        move(fragment, CREATED, state);
    }

    void remove(f_2 fragment) {
        if (added.remove(fragment)) {
            move(fragment, state, DESTROYED);
        }
    }

    public void dispatch(int newState) {
        for (f_2 fragment : new ArrayList<>(added)) {
            move(fragment, state, newState);
        }
        state = newState;
        if (newState == DESTROYED) {
            added.clear();
        }
    }

    static void move(f_2 f, int from, int to) {
        if (from < STARTED && to >= STARTED) f.I();
        if (from < RESUMED && to >= RESUMED) f.G();
        if (from == RESUMED && to < RESUMED) f.F();
        if (to == DESTROYED) {
            f.C();
            View view = f.view;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            f.B();
            f.B = null;
            f.C_3 = null;
        }
    }

    public void X(f_2 fragment, int newState, int transit, int style, boolean keepActive) {
    }

    public void Y() {
    }
}
