// Stand-in for androidx appcompat Toolbar: the framework Toolbar; R = its menu item listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import l.C0_2;

/**
 * androidx Toolbar extends ViewGroup, not the framework Toolbar as here.
 */
public class Toolbar extends android.widget.Toolbar {
    public C0_2 R;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
