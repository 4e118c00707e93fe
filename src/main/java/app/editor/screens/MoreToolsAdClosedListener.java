/*
 * After a Google interstitial closes, opens the gallery for the tool whose click showed the ad and
 * requests the next interstitial. The tool comes from pendingToolIndex, which
 * MoreToolsFragment.onClick sets before showing the ad.
 */
package app.editor.screens;

import com.google.android.gms.ads.AdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class MoreToolsAdClosedListener extends AdListener {
    public final MoreToolsFragment owner;

    public MoreToolsAdClosedListener(MoreToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        // 1, 2 and 3 map to filter, frames and memes; any other value, such as the initial 0, does
        // nothing and skips the reload.
        if (owner.pendingToolIndex == 1) {
            owner.tool = MoreToolsFragment.Tool.FILTER;
            ((MainActivity) owner.getActivity()).handleAction("GALLERY");
            owner.loadInterstitialAd();
        }

        if (owner.pendingToolIndex == 2) {
            owner.tool = MoreToolsFragment.Tool.FRAMES;
            ((MainActivity) owner.getActivity()).handleAction("GALLERY");
            owner.loadInterstitialAd();
        }

        if (owner.pendingToolIndex == 3) {
            owner.tool = MoreToolsFragment.Tool.MEMES;
            ((MainActivity) owner.getActivity()).handleAction("GALLERY");
            owner.loadInterstitialAd();
        }

    }

    @Override
    public void onAdLoaded() {
    }
}
