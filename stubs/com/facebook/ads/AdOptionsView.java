// Stand-in for Audience Network's AdOptionsView: the ad-options corner of a native ad unit
// (no options are served here, so it stays empty).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
