// Stand-in for a RecyclerView internal: the fast scroller (v = its animation state, u = its animator).
package U;

import android.animation.ValueAnimator;

public class e_2 {
    public int v;
    public ValueAnimator u;
}
