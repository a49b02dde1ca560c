// Stand-in for the native ad template view: an empty FrameLayout, since no ad ever loads here.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import nativead.NativeAdData;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub; the real template fills its views from the ad.
     */
    public void setNativeAd(NativeAdData ad) {
    }
}
