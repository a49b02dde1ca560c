// Stand-in for androidx RecyclerView: O = its item animator; no job of the app reaches it.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract in this stub; androidx RecyclerView is concrete.
 */
public abstract class RecyclerView extends ViewGroup {
    public U.o_2 O;

    public RecyclerView(Context context) {
        super(context);
    }
}
