// Stand-in for an appcompat internal: the toolbar action bar (g = its window callback).
package e;

import android.view.Menu;

public class u_2 {
    public t_2 g;

    public Menu b0() {
        return null;
    }
}
