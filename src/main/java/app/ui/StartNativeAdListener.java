/*
 * Native ad listener that hands a loaded ad to its StartActivity for display; the click,
 * impression, media and error callbacks do nothing.
 */
package app.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import caltenor.com.selfiecameraeditorapp.StartActivity;

public class StartNativeAdListener implements NativeAdListener {

    public final StartActivity activity;

    public StartNativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check skips load callbacks for any ad other than the one the activity holds
        // now, including when it holds none.
        if (activity.nativeAd != null && activity.nativeAd == ad) {
            activity.populateNativeAd();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }
}
