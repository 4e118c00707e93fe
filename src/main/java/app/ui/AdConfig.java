package app.ui;

/**
 * Ad unit ids from the ad service's config, one per screen; an id starting "ca-app-" is AdMob,
 * any other an Audience Network placement.
 */
public class AdConfig {
    /**
     * Every id is tested with contains("ca-app-"), so each field that is read must be non-null.
     */
    public String splashInter;
    public String startInter;
    public String mainInter;
    public String fragcutInter;
    public String pastefragInter;
    public String baseInter;
    public String morefragInter;
    public String startNative;
    public String mainNative;
    public String morefragNative;
    public String gallfragNative;
    public String cutphotoNative;
}
