/*
 * Sets up the start interstitial and native ad from the first downloaded ad config, choosing AdMob
 * or Audience Network for each unit id, then asks MyApplication for the app list through an
 * AdsResultListener. Either answer, loaded or failed, ends in goOn, which unhooks the listener and
 * either shows whichever interstitial has loaded or calls openMain at once. When an Audience
 * Network interstitial is shown, its dismissal callback below calls openMain. localApps and
 * AdData's list are static, so their contents outlive this activity.
 */
package caltenor.com.selfiecameraeditorapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import arrow.cutpaste.photos.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import app.ui.AdCloseListener;
import app.ui.AdConfig;
import app.ui.StartNativeAdListener;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

/**
 * Start screen: asks the ad service for the app list shown on the home screen, shows the start
 * native ad, and goes on to MainActivity once the list has answered, through the start
 * interstitial when one is ready.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * The ad service's apps, read by HomeFragment's app list.
     */
    public static ArrayList<MyApplication.AdInfo> localApps = new ArrayList<>();

    /**
     * Created only when the first config's start interstitial id is an AdMob id; otherwise it
     * stays null, which goOn checks before isLoaded.
     */
    public InterstitialAd adMobInterstitial;
    /**
     * Created only in the other branch, so onCreate sets at most one of the two interstitial
     * fields, and neither when no config has been downloaded.
     */
    public com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * populateNativeAd reads this, so it must be set and loaded before that method runs.
     */
    public NativeAd nativeAd;
    /**
     * Parent for the inflated Audience Network ad unit and its AdChoicesView.
     */
    public LinearLayout nativeAdContainer;

    /**
     * Exit-screen app entry of the ad service, kept here for ExitActivity.
     */
    public static class AdData {
        /**
         * Static, so the list is shared across the process and survives this activity being
         * destroyed.
         */
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        public String app_name;
        public String app_desc;
        public String package_name;
        public String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        /**
         * Replaces the reference rather than copying entries, so code still holding the old list
         * keeps seeing the old contents.
         */
        public static void setArrAdDataExit(ArrayList<AdData> list) {
            arrAdDataExit = list;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }

    /**
     * MyApplication's answer to the app list request.
     */
    public class AdsResultListener implements MyApplication.AdsListener {

        /**
         * Clearing before addAll keeps a repeated answer from doubling the entries; the list ends
         * as a copy of MyApplication.ads at this moment.
         */
        public void onAdsLoaded() {
            localApps.clear();
            localApps.addAll(MyApplication.ads);
            goOn();
        }

        /**
         * A failure still moves on; localApps then keeps whatever it already held, which is empty
         * if nothing was loaded earlier in this process.
         */
        public void onAdsFailed() {
            goOn();
        }
    }

    /**
     * Ad setup runs before the app list request, so the interstitial fields are in place before
     * any answer reaches goOn; both loads are asynchronous, so an ad not finished loading by then
     * is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // AdMob unit ids start with "ca-app-", anything else is an Audience Network placement
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            AdConfig config = Splash_Screen.adConfigs.get(0);
            // A substring test, so an id holding "ca-app-" anywhere counts as AdMob.
            if (config.startInter.contains("ca-app-")) {
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId(config.startInter);
                adMobInterstitial.setAdListener(new AdCloseListener(this));
                // Must follow the field assignment, since loadInterstitialFor reads
                // adMobInterstitial from the activity.
                loadInterstitialFor(this);
            } else {
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, config.startInter);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The dismissal is the only callback that acts; a load error just leaves
                        // isAdLoaded false, so goOn opens MainActivity itself.
                        openMain();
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
                });
                fbInterstitial.loadAd();
            }

            if (config.startNative.contains("ca-app-")) {
                AdLoader adLoader = new AdLoader.Builder(this, config.startNative)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // The template is looked up and shown only once an AdMob native ad
                                // has arrived, so with no fill it keeps its layout visibility.
                                TemplateView template = findViewById(R.id.my_template);
                                template.setVisibility(View.VISIBLE);
                                template.setNativeAd(unifiedNativeAd);
                            }
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                nativeAd = new NativeAd(this, config.startNative);
                // StartNativeAdListener is handed the activity, which exposes nativeAd and
                // populateNativeAd.
                nativeAd.setAdListener(new StartNativeAdListener(this));
                nativeAd.loadAd();
            }
        }

        ((MyApplication) getApplication()).requestAds(new AdsResultListener());
    }

    /**
     * Loads the AdMob start interstitial, also again after one was shown.
     */
    public static void loadInterstitialFor(StartActivity activity) {
        // Precondition: adMobInterstitial is non-null, which holds only after the AdMob branch of
        // onCreate; each call starts a fresh request.
        activity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Runs on the app list's first answer: shows the start interstitial when it is ready, whose
     * close opens MainActivity; otherwise opens MainActivity at once.
     */
    public void goOn() {
        // Later answers (a retry, then the failure) must not open the home screen again
        ((MyApplication) getApplication()).listener = null;
        // AdMob is checked first, but onCreate sets at most one of the two fields, so the order
        // matters only if both were set.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            // No interstitial is ready, so the screen moves on without waiting for a load still in
            // progress.
            openMain();
        }
    }

    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked; this activity itself is not finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Fills the native ad container with the loaded Audience Network native ad.
     */
    public void populateNativeAd() {
        // Drops any earlier registration before the views are registered again at the end.
        nativeAd.unregisterView();

        LinearLayout adView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        // Each call adds a new ad unit to the container; the AdChoicesView goes in at index 0,
        // above it.
        nativeAdContainer.addView(adView);
        nativeAdContainer.addView(new AdChoicesView(this, nativeAd, true), 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button respond to taps; the media and icon views are passed
        // separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
