/*
 * Forwards a loaded Audience Network native banner ad to its owning CreationsFragment so the
 * fragment can inflate it. Every other ad callback does nothing.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public class BannerAdListener implements NativeAdListener {
    public final CreationsFragment owner;

    public BannerAdListener(final CreationsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeBannerAd bannerAd = this.owner.bannerAd;

        // Ignores any ad other than the fragment's current bannerAd, such as an earlier ad after
        // that field was reassigned, so only the latest request gets shown.
        if (bannerAd == null || bannerAd != ad) {
            return;
        }

        // Inflate Native Banner Ad into Container
        this.owner.showBannerAd(bannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
