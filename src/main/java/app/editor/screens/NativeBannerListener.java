/*
 * Facebook native-banner callbacks for the cut list. Only a successful load is acted on, and only
 * for the ad the fragment currently holds, which showNativeBanner then displays.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public class NativeBannerListener implements NativeAdListener {
    public final CutPhotosListFragment photoFragment;

    public NativeBannerListener(CutPhotosListFragment photosListFragment) {
        this.photoFragment = photosListFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeBannerAd bannerAd = photoFragment.nativeBannerAd;
        // Ignores the callback when the fragment holds no banner, or when it holds a different ad
        // object from the one that loaded.
        if (bannerAd == null || bannerAd != ad) {
            return;
        }
        photoFragment.showNativeBanner(bannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /*Called when the native ad assets have finished downloading*/
    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
