/*
 * When the owner's interstitial is dismissed, runs the home screen action recorded in the owner's
 * facebookPendingAction. It then requests a fresh ad from the same facebookInterstitial so one is
 * ready for the next action. Values 1, 2, 4, 5 and 6 send a command string to the main activity, 3
 * swaps in the more-tools screen, and any other value does nothing. Display, error, load, click
 * and impression callbacks are left empty, so a failed load is not retried here.
 */
package app.editor.screens;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class InterstitialListener implements InterstitialAdListener {

    public final HomeFragment owner;

    public InterstitialListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // Each branch casts the owner's activity, so it must still be attached and of the matching
        // type when the ad is dismissed.
        if (owner.facebookPendingAction == 1) {
            ((MainActivity) owner.getActivity()).handleAction("GALLERY");
            owner.facebookInterstitial.loadAd();
        }
        if (owner.facebookPendingAction == 2) {
            ((MainActivity) owner.getActivity()).handleAction("CUT_LIST");
            owner.facebookInterstitial.loadAd();
        }

        if (owner.facebookPendingAction == 3) {
            ((BaseActivity) owner.getActivity()).replaceFragment(MoreToolsFragment.class.getName(), owner.getTag(), null);
            owner.facebookInterstitial.loadAd();
        }

        if (owner.facebookPendingAction == 4) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_PASTE");
            owner.facebookInterstitial.loadAd();
        }
        if (owner.facebookPendingAction == 5) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_GO_TO_COLLAGE");
            owner.facebookInterstitial.loadAd();
        }
        if (owner.facebookPendingAction == 6) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_MY_WORK");
            owner.facebookInterstitial.loadAd();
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
}
