/*
 * Facebook interstitial callbacks for the paste screen. When the ad is dismissed, the action that
 * was waiting for it, selected by the paste fragment's pendingFacebookAction, is carried out and a
 * new ad is loaded.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class StickerInterstitialListener implements InterstitialAdListener {

    public final PasteFragment toolFragment;

    public StickerInterstitialListener(PasteFragment pasteFragment) {
        this.toolFragment = pasteFragment;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Codes 1 to 4 in turn open the gallery, slide in the recycler view, open the sticker
        // dialog and open the text dialog; any other value does nothing and loads no new ad.
        if (toolFragment.pendingFacebookAction == 1) {
            ((MainActivity) toolFragment.getActivity()).handleAction("GALLERY");
            toolFragment.interstitialAd.loadAd();
        }
        if (toolFragment.pendingFacebookAction == 2) {
            toolFragment.animationHelper.slideIn(toolFragment.recyclerView, null);
            toolFragment.interstitialAd.loadAd();
        }
        if (toolFragment.pendingFacebookAction == 3) {
            toolFragment.showStickerDialog();
            toolFragment.interstitialAd.loadAd();
        }
        if (toolFragment.pendingFacebookAction == 4) {
            toolFragment.showTextDialog();
            toolFragment.interstitialAd.loadAd();
        }
    }

    public void onAdLoaded(Ad ad) {}

    public void onAdClicked(Ad ad) {}

    public void onError(Ad ad, AdError adError) {}

    public void onLoggingImpression(Ad ad) {}

    public void onInterstitialDisplayed(Ad ad) {
    }
}
