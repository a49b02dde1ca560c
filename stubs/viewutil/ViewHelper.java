// Stand-in for AndroidX's ViewCompat window insets helper: the listener is not applied here.
package viewutil;

import android.view.View;

import toolbarutil.ToolbarListener;

public final class ViewHelper {
    /**
     * ViewCompat registers the listener on the view; this empty body ignores both arguments.
     */
    public static void setListener(View view, ToolbarListener listener) {
    }
}
