/*
 * Runs the home screen action that was waiting on a closed interstitial ad, then loads the next
 * interstitial. The owner's admobPendingAction picks the action: values 1, 2, 4, 5 and 6 pass a
 * command string to the main activity, and 3 replaces the fragment with the more-tools screen. Any
 * other value does nothing and loads no new ad.
 */
package app.editor.screens;

import com.google.android.gms.ads.AdListener;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class AdClosedListener extends AdListener {
    public final HomeFragment owner;

    public AdClosedListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {

        // The owner's activity must be a MainActivity for these casts to succeed.
        if (owner.admobPendingAction == 1) {
            ((MainActivity) owner.getActivity()).handleAction("GALLERY");
            owner.loadAdmobInterstitial();
        }

        if (owner.admobPendingAction == 2) {
            ((MainActivity) owner.getActivity()).handleAction("CUT_LIST");
            owner.loadAdmobInterstitial();
        }

        if (owner.admobPendingAction == 3) {
            ((BaseActivity) owner.getActivity()).replaceFragment(MoreToolsFragment.class.getName(), owner.getTag(), null);
            owner.loadAdmobInterstitial();
        }

        if (owner.admobPendingAction == 4) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_PASTE");
            owner.loadAdmobInterstitial();
        }
        if (owner.admobPendingAction == 5) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_GO_TO_COLLAGE");
            owner.loadAdmobInterstitial();
        }
        if (owner.admobPendingAction == 6) {
            ((MainActivity) owner.getActivity()).handleAction("ACTION_MY_WORK");
            owner.loadAdmobInterstitial();
        }
    }
}
