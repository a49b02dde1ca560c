// Stand-in for androidx ComponentActivity, whose static h() runs the back press; no job of the app reaches it.
package androidx.activity;

public class d_2 {
    public static void h(d_2 activity) {
    }
}
