// Stand-in for the ad SDK's interstitial load callback: no ad ever loads here, so it is never called.
package D0;

import android.app.Activity;

public class c {
    public c(Activity activity, B.b helper) {
    }
}
