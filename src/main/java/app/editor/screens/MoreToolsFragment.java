/*
 * Shows the More Tools menu, where choosing a tool records it and asks MainActivity to open the
 * gallery. Ad unit IDs come from the first entry of Splash_Screen.adConfigs: an ID containing
 * "ca-app-" is served through Google Mobile Ads, and any other through the Facebook ads SDK.
 * Filter, frames and memes show a loaded interstitial first, and the gallery then opens from the
 * ad's close callback; stickers never show one. A native ad is also loaded, either into a template
 * view or, through NativeBannerAdListener and populateBannerAd, as a banner unit.
 */
package app.editor.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import arrow.cutpaste.photos.R;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class MoreToolsFragment extends Fragment implements View.OnClickListener {
    /**
     * Created only when the interstitial ID contains "ca-app-"; fbInterstitialAd covers the other
     * case.
     */
    public InterstitialAd interstitialAd;
    /**
     * Tool chosen before a Google interstitial is shown (1 filter, 2 frames, 3 memes), read by
     * MoreToolsAdClosedListener when the ad closes.
     */
    public int pendingToolIndex;
    /**
     * Uses the same codes for the Facebook interstitial path and is set before fbInterstitialAd is
     * shown.
     */
    public int pendingFbToolIndex;
    public TextView filterView, stickersView, framesView, memesView;
    /**
     * Last tool picked, set just before each gallery request.
     */
    public Tool tool;


    public enum Tool {FILTER, STICKER, FRAMES, MEMES}

    public NativeBannerAd nativeBannerAd;

    public com.facebook.ads.InterstitialAd fbInterstitialAd;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.moreTools);
        View layout = inflater.inflate(R.layout.frag_more, container, /* attachToRoot= */ false);

        filterView = layout.findViewById(R.id.tvFilter);
        filterView.setOnClickListener(this);

        framesView = layout.findViewById(R.id.tvFrames);
        framesView.setOnClickListener(this);

        memesView = layout.findViewById(R.id.tvMemes);
        memesView.setOnClickListener(this);

        stickersView = layout.findViewById(R.id.tvStickers);
        stickersView.setOnClickListener(this);


        // No ads are requested when the config list is null or empty.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            if (Splash_Screen.adConfigs.get(0).morefragNative.contains("ca-app-")) {
                AdLoader adLoader = new AdLoader.Builder(getActivity(), Splash_Screen.adConfigs.get(0).morefragNative)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Looked up in the inflated layout captured by the listener; the
                                // template is made visible only once an ad arrives.
                                TemplateView template = layout.findViewById(R.id.my_template);
                                template.setVisibility(View.VISIBLE);
                                template.setNativeAd(unifiedNativeAd);
                            }

                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                // NativeBannerAdListener calls populateBannerAd only when the loaded ad is this
                // instance.
                nativeBannerAd = new NativeBannerAd(getActivity(), Splash_Screen.adConfigs.get(0).morefragNative);

                nativeBannerAd.setAdListener(new NativeBannerAdListener(this));

                // Initiate a request to load an ad.
                nativeBannerAd.loadAd();
            }
        }


        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            if (Splash_Screen.adConfigs.get(0).morefragInter.contains("ca-app-")) {
                try {
                    interstitialAd = new InterstitialAd(getActivity());
                    interstitialAd.setAdUnitId(Splash_Screen.adConfigs.get(0).morefragInter);

                    interstitialAd.setAdListener(new MoreToolsAdClosedListener(this));

                    // The first request starts here; MoreToolsAdClosedListener requests the next
                    // one after each close.
                    loadInterstitialAd();

                } catch (Exception e) {
                }
            } else {
                // Instantiate an InterstitialAd object.
                fbInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Splash_Screen.adConfigs.get(0).morefragInter);

                try {

                    // InterstitialDismissListener receives this ad's callbacks.
                    fbInterstitialAd.setAdListener(new InterstitialDismissListener(this));


                    // load the ad
                    fbInterstitialAd.loadAd();
                } catch (Exception e) {
                }
            }
        }


        return layout;
    }

    /**
     * Builds the banner for a loaded ad: it inflates native_banner_ad_unit into the activity's
     * native_banner_ad_container, adds the ad options view, fills the text fields from the ad and
     * registers the view for interaction. Unregistering first detaches the ad from any view it was
     * registered with before.
     */
    public final void populateBannerAd(NativeBannerAd ad) {
        ad.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = getActivity().findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    public LinearLayout nativeAdView;
    public NativeAdLayout nativeAdContainer;

    /**
     * Each call sends a fresh request and needs interstitialAd to have been created on the Google
     * path.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        // Filter, frames and memes follow one pattern. With ad config present, each records the
        // pending code for the matching network and shows that network's interstitial if it is
        // loaded, leaving navigation to the close callback. Otherwise it sets the tool and opens
        // the gallery at once.
        switch (view.getId()) {
            case R.id.tvFilter:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).morefragInter.contains("ca-app-")) {
                        pendingToolIndex = 1;
                        // An ad that has not loaded yet is skipped and navigation happens
                        // immediately, rather than waiting for it.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            tool = Tool.FILTER;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    } else {
                        pendingFbToolIndex = 1;
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            tool = Tool.FILTER;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                } else {
                    tool = Tool.FILTER;
                    ((MainActivity) getActivity()).handleAction("GALLERY");
                }
                break;

            // Stickers open the gallery without any interstitial.
            case R.id.tvStickers:
                tool = Tool.STICKER;
                ((MainActivity) getActivity()).handleAction("GALLERY");
                break;


            case R.id.tvFrames:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).morefragInter.contains("ca-app-")) {
                        pendingToolIndex = 2;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            tool = Tool.FRAMES;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    } else {
                        pendingFbToolIndex = 2;
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            tool = Tool.FRAMES;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                } else {
                    tool = Tool.FRAMES;
                    ((MainActivity) getActivity()).handleAction("GALLERY");
                }
                break;

            case R.id.tvMemes:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).morefragInter.contains("ca-app-")) {
                        pendingToolIndex = 3;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            tool = Tool.MEMES;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    } else {
                        pendingFbToolIndex = 3;
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            tool = Tool.MEMES;
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                } else {
                    tool = Tool.MEMES;
                    ((MainActivity) getActivity()).handleAction("GALLERY");
                }
                break;
        }
    }
}
