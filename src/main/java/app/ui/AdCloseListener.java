/*
 * Ad listener tied to one StartActivity: closing an interstitial opens MainActivity and then has
 * StartActivity load the next interstitial for that same activity, while the loaded callback does
 * nothing.
 */
package app.ui;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class AdCloseListener extends AdListener {

    public final StartActivity activity;

    public AdCloseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        StartActivity.loadInterstitialFor(activity);

    }
}
