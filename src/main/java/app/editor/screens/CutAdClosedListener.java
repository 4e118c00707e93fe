/*
 * Handles the AdMob interstitial shown from the cut screen: when the user closes it, the activity
 * opens the gallery and the fragment requests a fresh ad.
 */
package app.editor.screens;

import com.google.android.gms.ads.AdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class CutAdClosedListener extends AdListener {

    public final CutPhotoFragment cutFragment;

    public CutAdClosedListener(CutPhotoFragment cutFragment) {
        this.cutFragment = cutFragment;
    }

    @Override
    public void onAdClosed() {
        ((MainActivity) cutFragment.getActivity()).handleAction("GALLERY");
        cutFragment.loadAdMobAd();
    }

    @Override
    public void onAdLoaded() {
    }
}
