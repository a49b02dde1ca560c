// Stand-in for an ad SDK internal: the ping reporter; it reports nothing.
package C1;

import android.util.Pair;

public class a_2 {
    public static void O(Object first, Object second, String name, Pair value) {
    }
}
