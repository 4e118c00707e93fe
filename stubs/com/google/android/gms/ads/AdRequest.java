// Stand-in for Google Mobile Ads' AdRequest: an ad request, built by AdRequest.Builder. No ad network is
// reached: a load never fills unless a test sets testFill.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Test hook: while true, every AdMob load made from here on fills instead of failing with no fill. */
    public static boolean testFill;

    final boolean fills;

    AdRequest(boolean fills) {
        this.fills = fills;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest(testFill);
        }
    }
}
