// Stand-in for Audience Network's AdChoicesView: the AdChoices corner of a native ad unit
// (no AdChoices content is served here, so it stays empty).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * The ad passed in is ignored, so no AdChoices icon is shown here.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
