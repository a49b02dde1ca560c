// Stand-in for androidx Fragment's animation info: g = the view animating away, b = the next animation.
package androidx.fragment.app;

import android.view.View;

public final class e_2 {
    public View g;
    public int b;
}
