// Stand-in for a crash reporting internal: the custom keys (a = the key map).
package x2;

import java.util.HashMap;
import java.util.Map;

public class b {
    public final Map a = new HashMap();

    public b(int maxSize) {
    }
}
