// Stand-in for the app's billing helper: n = its client, never set here, so nothing is bought (unpaid).
package C0;

public class c {
    public Object n;

    public static void c(c billing) {
    }
}
