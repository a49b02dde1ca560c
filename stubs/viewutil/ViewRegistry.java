// Stand-in for AndroidX's per-view registry (ViewCompat internals).
package viewutil;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static WeakHashMap views;
}
