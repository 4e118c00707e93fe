/*
 * Builds the native ad on the home screen once the ad the owner requested has loaded. It inflates
 * the ad unit layout into the activity's native ad container and adds the AdChoices view at the
 * top of that container. It copies the ad's advertiser name, body, social context, call to action
 * and sponsored label into text views. It then registers the unit with its media and icon views so
 * the library can track it. Other callbacks, including errors, do nothing.
 */
package app.editor.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import arrow.cutpaste.photos.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoadListener implements NativeAdListener {
    public final HomeFragment owner;

    public NativeAdLoadListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only show the ad this fragment requested
        if (owner.facebookNativeAd == null || owner.facebookNativeAd != ad) {
            return;
        }

        // Unregister last ad
        owner.facebookNativeAd.unregisterView();

        // Add the Ad view into the ad container.
        owner.nativeAdContainer = owner.getActivity().findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(owner.getActivity());
        // Inflate the Ad view.
        owner.nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, owner.nativeAdContainer, false);

        owner.nativeAdContainer.addView(owner.nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) owner.getActivity().findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(owner.getActivity(), owner.facebookNativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) owner.getActivity().findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) owner.getActivity().findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) owner.getActivity().findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) owner.getActivity().findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) owner.getActivity().findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) owner.getActivity().findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) owner.getActivity().findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(owner.facebookNativeAd.getAdvertiserName());
        nativeAdBody.setText(owner.facebookNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(owner.facebookNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(owner.facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(owner.facebookNativeAd.getAdCallToAction());
        sponsoredLabel.setText(owner.facebookNativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        owner.facebookNativeAd.registerViewForInteraction(
                owner.nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
