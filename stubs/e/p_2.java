// Stand-in for an appcompat internal: the activity delegate (P = its panels, p = its window).
package e;

import android.view.Window;

public class p_2 {
    public o_2[] P;
    public boolean J;
    public boolean V;
    public Window p;

    public void l(int featureId, o_2 panel, k.m_2 menu) {
    }

    public void n(o_2 panel, boolean doCallback) {
    }
}
