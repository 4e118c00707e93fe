/*
 * Receives the Facebook native banner ad's callbacks for MoreToolsFragment and acts only on a
 * successful load, by building the banner view; errors, clicks, impressions and media downloads
 * are ignored.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class NativeBannerAdListener implements NativeAdListener {
    public final MoreToolsFragment owner;

    public NativeBannerAdListener(MoreToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflate Native Banner Ad into Container
        if (owner.nativeBannerAd == null || owner.nativeBannerAd != ad) {
            return;
        }

        owner.populateBannerAd(owner.nativeBannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression callback
    }

}
