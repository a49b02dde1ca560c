// Stand-in for a Play services internal: the app set ID store (f_3 = its context).
package G1;

import android.content.Context;
import android.content.SharedPreferences;

public class e_2 {
    public Object f_3;

    public static SharedPreferences E(Context context) {
        return null;
    }
}
