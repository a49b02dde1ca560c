// Stand-in for an appcompat internal: the window callback wrapper (b = the wrapped callback).
package e;

import android.view.Menu;
import android.view.View;
import android.view.Window;

public class t_2 {
    public Window.Callback b;

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }
}
