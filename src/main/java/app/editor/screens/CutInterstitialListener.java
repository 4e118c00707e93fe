/*
 * Facebook counterpart of the AdMob close listener for the cut screen: dismissing the interstitial
 * opens the gallery and starts loading the next ad.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class CutInterstitialListener implements InterstitialAdListener {

    public final CutPhotoFragment cutFragment;

    public CutInterstitialListener(CutPhotoFragment cutFragment) {
        this.cutFragment = cutFragment;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        ((MainActivity) cutFragment.getActivity()).handleAction("GALLERY");
        // Reloads the same ad object so that a later tap on the paste image finds a loaded ad
        // again instead of going straight to the gallery.
        cutFragment.fbInterstitial.loadAd();
    }

    public void onAdLoaded(Ad ad) {}

    public void onAdClicked(Ad ad) {}

    public void onError(Ad ad, AdError adError) {}

    public void onLoggingImpression(Ad ad) {}

    public void onInterstitialDisplayed(Ad ad) {
    }
}
