// Stand-in for the billing library's log builder.
package t0;

public class d_2 {
    public static Object a(int reason, int type, A2.a_2 result) {
        return null;
    }
}
