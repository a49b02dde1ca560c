// Stand-in for a RecyclerView internal: the default item animator's pending lists and durations.
package U;

import java.util.ArrayList;

public class b extends o_2 {
    public long c_2;
    public long d;
    public final ArrayList e = new ArrayList();
    public final ArrayList f = new ArrayList();
    public final ArrayList g = new ArrayList();
    public final ArrayList h = new ArrayList();
    public final ArrayList i = new ArrayList();
    public final ArrayList j = new ArrayList();
    public final ArrayList k = new ArrayList();
}
