// Stand-in for an AndroidX internal: the list auto-scroll helper; no job of the app reaches it.
package M;

import android.view.View;
import android.widget.ListView;

public class c {
    public boolean x;
    public boolean y;
    public boolean z;
    public a_2 b;
    public View n;
    public ListView B;

    public boolean h() {
        return false;
    }
}
