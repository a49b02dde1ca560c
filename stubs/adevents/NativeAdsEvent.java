// Stand-in for the ad SDK's event that hands over a batch of loaded native ads; never posted here.
package adevents;

import java.util.ArrayList;

import nativead.NativeAdData;

public class NativeAdsEvent {
    public ArrayList<NativeAdData> nativeAds;
}
