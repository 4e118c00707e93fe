/*
 * Lists the saved cut PNGs in a two-column grid and opens one in the cut screen when tapped.
 * onViewCreated starts a background thread that runs loadFilesTask, which reads and sorts the Cut
 * folder and then posts showFilesTask to the UI thread to hide the progress bar and attach the
 * adapter; photoFiles is the hand-off between the two. Meanwhile onCreateView loads a native ad
 * from AdMob or Facebook, chosen by the prefix of the first ad config. A Facebook banner is drawn
 * by showNativeBanner once NativeBannerListener reports that it loaded.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.FileAdapter;
import selfie.editor.util.AppUtils;
import selfie.editor.util.FileUtils;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class CutPhotosListFragment extends Fragment {

    public RecyclerView photoList;
    public FileAdapter photoAdapter;
    public View progressBar;
    /**
     * Written on the loader thread and read in showFilesTask on the UI thread; null when the
     * folder is missing or cannot be listed.
     */
    public File[] photoFiles;

    public LinearLayout bannerAdView;
    public NativeAdLayout adContainer;
    public NativeBannerAd nativeBannerAd;

    public FileUtils imageStore;

    public Runnable showFilesTask = new Runnable() {
        @SuppressLint("WrongConstant")
        public void run() {
            // The progress bar is hidden even when no files could be listed, which leaves the grid
            // empty.
            progressBar.setVisibility(View.GONE);
            if (photoFiles != null) {
                // Each cell gets half the screen width in pixels, matching the two grid columns;
                // taps go to OpenCutClickListener.
                photoAdapter = new FileAdapter(getActivity(), photoFiles,
                        AppUtils.getInstance().getDisplayMetrics(getActivity()).widthPixels / 2,
                        new OpenCutClickListener(CutPhotosListFragment.this));
                photoList.setAdapter(photoAdapter);
            }
        }
    };

    /**
     * Builds the Facebook banner's view inside the activity's native_banner_ad_container and
     * registers it; NativeBannerListener calls this once the current ad has loaded.
     */
    public final void showNativeBanner(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration before the ad is bound to the new layout.
        nativeBannerAd.unregisterView();
        adContainer = getActivity().findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        // Each call inflates another banner layout and adds it to the container.
        adContainer.addView(bannerAdView);
        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                bannerAdView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageStore = FileUtils.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.choosePhotoToRefine);
        View fragView = inflater.inflate(R.layout.frag_cut_photos_list, container, false);
        progressBar = fragView.findViewById(R.id.progressBar);
        photoList = fragView.findViewById(R.id.rvPaste);

        // The native ad network is chosen from the first config's cutphotoNative prefix, as for
        // interstitials.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size()>0) {
            if (Splash_Screen.adConfigs.get(0).cutphotoNative.contains("ca-app-")) {
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), Splash_Screen.adConfigs.get(0).cutphotoNative);
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    // The template in this fragment's layout is made visible only once an AdMob
                    // native ad has arrived.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        TemplateView template = fragView.findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(unifiedNativeAd);

                    }
                }).build().loadAd(new AdRequest.Builder().build());
            }
            else {
                // The banner is kept in a field so NativeBannerListener can check that a loaded ad
                // is this one.
                nativeBannerAd = new NativeBannerAd(getActivity(), Splash_Screen.adConfigs.get(0).cutphotoNative);
                nativeBannerAd.setAdListener(new NativeBannerListener(this));
                nativeBannerAd.loadAd();
            }
        }
        return fragView;
    }

    public Runnable loadFilesTask = new Runnable() {
        public void run() {
            // Runs off the UI thread, so listing and sorting the folder does not block it.
            File cutFolder = imageStore.getAppDirectory(getActivity(), "Cut");
            photoFiles = cutFolder == null ? null : cutFolder.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    // Keeps only non-empty regular files whose names end in .png.
                    return file.isFile() && (file.length() > 0)
                            && file.toString().endsWith(".png");
                }
            });
            // Names hold the save time, so sorting them in reverse gives newest first.
            if (photoFiles != null) Arrays.sort(photoFiles, Collections.reverseOrder());
            // The fragment may be detached by the time listing ends; getActivity() is then null
            // and the result is never shown.
            FragmentActivity activity = CutPhotosListFragment.this.getActivity();
            if (activity != null) activity.runOnUiThread(showFilesTask);
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two columns, matching the half-width cell size given to FileAdapter.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        photoList.setLayoutManager(manager);
        photoList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        new Thread(loadFilesTask).start();
        // Shown right after the thread starts, and hidden by showFilesTask when loading finishes.
        progressBar.setVisibility(View.VISIBLE);
    }
}
