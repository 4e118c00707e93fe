/*
 * Runs the PasteFragment action held back behind an AdMob interstitial once the ad closes, chosen
 * by pendingAdmobAction: 1 opens the gallery through MainActivity, 2 slides in the cut-file list,
 * 3 shows the sticker sheet and 4 the text sheet. Each matched case reloads the ad for the next
 * tap.
 */
package app.editor.screens;

import com.google.android.gms.ads.AdListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class PasteAdListener extends AdListener {
    public final PasteFragment fragment;

    public PasteAdListener(PasteFragment pasteFragment) {
        this.fragment = pasteFragment;
    }

    @Override
    public void onAdClosed() {
        if (this.fragment.pendingAdmobAction == 1) {
            ((MainActivity) fragment.getActivity()).handleAction("GALLERY");
            fragment.loadAdmobAd();
        }
        if (this.fragment.pendingAdmobAction == 2) {
            fragment.animationHelper.slideIn(this.fragment.recyclerView, null);
            fragment.loadAdmobAd();
        }
        if (this.fragment.pendingAdmobAction == 3) {
            fragment.showStickerDialog();
            fragment.loadAdmobAd();
        }
        if (this.fragment.pendingAdmobAction == 4) {
            fragment.showTextDialog();
            fragment.loadAdmobAd();
        }
    }

    @Override
    public void onAdLoaded() {
    }
}
