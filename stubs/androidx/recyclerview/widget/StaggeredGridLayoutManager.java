// Stand-in for androidx StaggeredGridLayoutManager; no job of the app reaches it.
package androidx.recyclerview.widget;

/**
 * Extends nothing in this stub, unlike androidx, where it is a RecyclerView.LayoutManager.
 */
public class StaggeredGridLayoutManager {
    public void J() {
    }
}
