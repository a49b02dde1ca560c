// Stand-in for the ad SDK's interstitial ad: loading starts nothing, so no ad ever loads here.
package h1;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    public static void a(Context context, String adUnitId, Y0.d_2 request, D0.c callback) {
    }

    public void b(Activity activity) {
    }
}
