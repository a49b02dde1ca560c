// Stand-in for androidx Fragment: A = onCreateView, I = onStart, G = onResume, F = onPause, C = onDestroyView, B = onDestroy.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.HostActivity;

public class f_2 {
    public FragmentManager B;
    public g_2 C_3;
    public boolean M;
    public e_2 S;
    View view;

    public View A(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void B() {
        M = true;
    }

    public void C() {
        M = true;
    }

    public void F() {
        M = true;
    }

    public void G() {
        M = true;
    }

    public void I() {
        M = true;
    }

    void attachView(View v, ViewGroup container) {
        view = v;
        if (v != null && container != null) {
            container.addView(v);
        }
    }

    public final e_2 b() {
        if (S == null) {
            S = new e_2();
        }
        return S;
    }

    public final View i() {
        return S == null ? null : S.g;
    }

    public final HostActivity h() {
        return C_3 == null ? null : C_3.q;
    }

    public final Context s() {
        return h();
    }

    public final Resources t() {
        return s().getResources();
    }

    public final String u(int id) {
        return t().getString(id);
    }

    public final boolean v() {
        return C_3 != null;
    }
}
