// Stand-in for Google Mobile Ads' AdView (a banner). No ad is served here, so the banner stays an
// empty frame; only the calls the project makes are kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** A banner request: nothing fills it, and no listener is set for it, so the frame stays empty. */
    public void loadAd(AdRequest request) {
    }
}
