// Stand-in for androidx appcompat ActionMenuView: L = its item listener, G = its menu callback; no job of the app reaches it.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * androidx ActionMenuView extends LinearLayoutCompat, not LinearLayout as here.
 */
public class ActionMenuView extends LinearLayout {
    public l.l_2 L;
    public S2.c G;

    public ActionMenuView(Context context) {
        super(context);
    }
}
