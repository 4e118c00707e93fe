// Stand-in for Audience Network's Ad: what the ad callbacks hand back (an interstitial or a native ad).
package com.facebook.ads;

/**
 * Empty here; Audience Network's Ad declares methods such as destroy().
 */
public interface Ad {
}
