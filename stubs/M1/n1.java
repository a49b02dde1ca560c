// Stand-in for an analytics internal: the measurement service; no job of the app starts it.
package M1;

import java.util.ArrayList;

/**
 * Each method here does nothing; x(), v(), K() and w() return null and F() returns false, so no
 * component is reachable through them.
 */
public class n1 {
    public ArrayList x;
    public ArrayList y;
    public Z0_2 i;
    public l_2 c;
    public P_2 b_2;
    public P_2 h;
    public long z;
    public long o;
    public boolean t;
    public boolean m;
    public Z_2 k;
    public d0_2 a;
    public b f;
    public i1_2 e;
    public S_2 d;
    public int q;
    public int r;

    public static void I(Object component) {
    }

    public h0_2 x() {
        return null;
    }

    public L_2 v() {
        return null;
    }

    public g_2 K() {
        return null;
    }

    public Object w() {
        return null;
    }

    public boolean F() {
        return false;
    }

    public void b() {
    }

    public void p() {
    }

    public void B() {
    }

    public void D() {
    }
}
