// Stand-in for an appcompat internal: the menu builder.
package k;

import android.view.Menu;

public abstract class m_2 implements Menu {
    public m_2 k() {
        return this;
    }

    public void w() {
    }

    public void v() {
    }
}
