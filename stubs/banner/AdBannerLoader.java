// Stand-in for the ad SDK's banner loader: no ad ever loads here, so the listener is never called.
package banner;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.AdEventListener;

public final class AdBannerLoader {
    public static void load(Activity activity, FrameLayout container, String adUnitId, boolean adaptive, AdEventListener listener) {
    }
}
