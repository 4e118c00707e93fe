// Stand-in for Google Mobile Ads' InterstitialAd. loadAd answers on the main thread: with no fill
// (the normal case) onAdFailedToLoad, so isLoaded() stays false and show() does nothing. Only when a
// test has set AdRequest.testFill does a load fill; show() then shows nothing on screen, and the
// test's call to closeShown() plays the user closing the ad (onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** The interstitial that is on screen (shown and not yet closed), or null. */
    public static InterstitialAd showing;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad unit id is needed before loading here; the real ad throws when none has been set.
     */
    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = request.fills;
                if (listener == null) return;
                if (request.fills) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3); // no fill
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        showing = this;
        if (listener != null) listener.onAdOpened();
    }

    /** Test hook: the user closes the interstitial on screen, if any; returns whether one was closed. */
    public static boolean closeShown() {
        InterstitialAd ad = showing;
        if (ad == null) return false;
        showing = null;
        if (ad.listener != null) ad.listener.onAdClosed();
        return true;
    }
}
