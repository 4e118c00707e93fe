// Stand-in for Audience Network's AdSettings: here only the test switch. No ad network is reached, so a
// load never fills unless a test sets testFill.
package com.facebook.ads;

public final class AdSettings {

    /** Test hook: while true, every Audience Network load made from here on fills instead of failing. */
    public static boolean testFill;

    private AdSettings() {
    }
}
