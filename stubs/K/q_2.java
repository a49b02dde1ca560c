// Stand-in for an AndroidX internal (ViewCompat): its per-view map.
package K;

import java.util.WeakHashMap;

public final class q_2 {
    public static WeakHashMap a;
}
