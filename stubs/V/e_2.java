// Stand-in for a Room internal: the invalidation tracker; no job of the app uses Room.
package V;

import java.util.concurrent.atomic.AtomicBoolean;

public class e_2 {
    public h_2 c_2;
    public final AtomicBoolean d = new AtomicBoolean();
    public Z.b f;
    public Iterable h;

    public boolean a() {
        return false;
    }
}
