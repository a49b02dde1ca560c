// Stand-in for an androidx fragment internal called with a visibility and a list; no job of the app reaches it.
package androidx.fragment.app;

import java.util.ArrayList;

public final class B_2 {
    public static void i(int visibility, ArrayList list) {
    }
}
