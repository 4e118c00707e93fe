// Stand-in for Audience Network's InterstitialAd. loadAd answers on the main thread: with no fill
// (the normal case) onError(NO_FILL), so isAdLoaded() stays false and show() does nothing. Only when a
// test has set AdSettings.testFill does a load fill (onAdLoaded); show() then shows nothing on screen,
// and the test's call to closeShown() plays the user closing the ad (onInterstitialDismissed).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    /** The interstitial that is on screen (shown and not yet dismissed), or null. */
    public static InterstitialAd showing;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are ignored; no request is ever made for them.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fills = AdSettings.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fills;
                if (listener == null) return;
                if (fills) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        showing = this;
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    /** Test hook: the user dismisses the interstitial on screen, if any; returns whether one was dismissed. */
    public static boolean closeShown() {
        InterstitialAd ad = showing;
        if (ad == null) return false;
        showing = null;
        if (ad.listener != null) ad.listener.onInterstitialDismissed(ad);
        return true;
    }
}
