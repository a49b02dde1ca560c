// Stand-in for the ad SDK's native ad: none is ever loaded here.
package nativead;

import admedia.AdMediaContent;

public class NativeAdData {
    public AdMediaContent getMediaContent() {
        return null;
    }
}
