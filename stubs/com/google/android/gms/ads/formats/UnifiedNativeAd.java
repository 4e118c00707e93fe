// Stand-in for Google Mobile Ads' UnifiedNativeAd: a loaded native ad (here only made when a test lets
// a request fill) and the listener that receives it.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
