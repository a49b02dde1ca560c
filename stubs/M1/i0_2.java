// Stand-in for an analytics internal: the measurement (i = logger, h = preferences, g = config, p = event logger).
package M1;

public class i0_2 {
    public L_2 i;
    public X_2 h;
    public g_2 g;
    public H0_2 p;

    public static void f(L_2 component) {
    }

    public static void d(X_2 component) {
    }

    public static void e(H0_2 component) {
    }
}
