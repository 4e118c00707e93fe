/*
 * After a Facebook interstitial from MoreToolsFragment is dismissed, runs the tool the user
 * picked. A pendingFbToolIndex of 1, 2 or 3 selects FILTER, FRAMES or MEMES, asks MainActivity to
 * handle "GALLERY" and reloads the interstitial; any other index does nothing, and the other ad
 * callbacks are empty.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class InterstitialDismissListener implements InterstitialAdListener {

    public final MoreToolsFragment fragment;

    public InterstitialDismissListener(MoreToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (this.fragment.pendingFbToolIndex == 1) {
            fragment.tool = MoreToolsFragment.Tool.FILTER;
            ((MainActivity) fragment.getActivity()).handleAction("GALLERY");
            // Reloading after each dismissal lets the next tool choice show a fresh ad.
            fragment.fbInterstitialAd.loadAd();
        }
        if (this.fragment.pendingFbToolIndex == 2) {
            fragment.tool = MoreToolsFragment.Tool.FRAMES;
            ((MainActivity) fragment.getActivity()).handleAction("GALLERY");
            fragment.fbInterstitialAd.loadAd();
        }
        if (this.fragment.pendingFbToolIndex == 3) {
            fragment.tool = MoreToolsFragment.Tool.MEMES;
            ((MainActivity) fragment.getActivity()).handleAction("GALLERY");
            fragment.fbInterstitialAd.loadAd();
        }


    }


    @Override
    public void onError(Ad ad, AdError adError) {

    }


    @Override
    public void onAdLoaded(Ad ad) {

    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

}
