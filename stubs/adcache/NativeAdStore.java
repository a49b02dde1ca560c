// Stand-in for the ad SDK's native ad cache: no ad ever loads here, so the list stays empty.
package adcache;

import java.util.ArrayList;

import nativead.NativeAdData;

public class NativeAdStore {
    public static final NativeAdStore instance = new NativeAdStore();

    public final ArrayList<NativeAdData> nativeAds = new ArrayList<>();
}
