// Stand-in for an appcompat internal: the menu builder callback.
package k;

import android.view.MenuItem;

public interface k_2 {
    boolean k(m_2 menu, MenuItem item);

    void o(m_2 menu);
}
