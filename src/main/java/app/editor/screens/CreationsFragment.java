/*
 * Shows the files in the app's save directory as a three-column staggered grid, newest first, and
 * loads a native ad beside it. onViewCreated shows the spinner and starts loadTask on a new
 * thread. loadTask refills items from the directory listing and posts updateUi to the UI thread,
 * which attaches or refreshes the GalleryAdapter or shows the empty text. Selection lives in
 * adapter.selectedItems: the long-click handler toggles the activity's delete action from whether
 * anything is selected, and clearSelectionOrGoBack either clears that selection or pops the back
 * stack. onCreateView picks an AdMob native template when the gallfragNative id contains
 * "ca-app-", otherwise an Audience Network NativeBannerAd, whose BannerAdListener calls back into
 * showBannerAd.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import arrow.cutpaste.photos.R;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ui.adapter.GalleryAdapter;
import selfie.editor.model.RecentItem;
import selfie.editor.util.FileUtils;
import selfie.editor.util.Marker;
import selfie.editor.util.PreferenceStore;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class CreationsFragment extends Fragment {

    public AVLoadingIndicatorView loadingView;
    public RecyclerView recyclerView;
    public TextView emptyText;

    /**
     * Item callbacks handed to the GalleryAdapter. A tap opens ShareFragment for the item's file
     * path, while a long click only refreshes the delete action's visibility.
     */
    public Marker adapterListener = new Marker() {

        @Override
        public void onItemClick(Object item) {
            // The cast relies on the adapter passing RecentItem objects as the clicked item.
            RecentItem e = (RecentItem) item;
            ((BaseActivity) getActivity()).replaceFragment(ShareFragment.class.getName(), getTag(), ShareFragment.newInstance(e.path, R.string.yourCreations));
        }


        public void onItemLongClick(Object item) {
            // clearSelectionOrGoBack and DeleteConfirmListener also call this with null after they
            // empty the selection. The argument is ignored, and only the size of selectedItems
            // decides, so an empty or null selection hides the delete action.
            setDeleteItemVisible(adapter.selectedItems != null && adapter.selectedItems.size() != 0);
        }
    };
    public GalleryAdapter adapter;
    /**
     * This is the same list instance the adapter was built with. loadTask clears and refills it
     * instead of replacing it, so an existing adapter sees the new contents after
     * notifyDataSetChanged.
     */
    public ArrayList<RecentItem> items;

    public NativeAdLayout adContainer;
    public LinearLayout bannerAdView;
    /**
     * BannerAdListener compares the loaded ad to this field by reference before showing it.
     */
    public NativeBannerAd bannerAd;

    public CreationsFragment() {
    }


    /**
     * Inflates native_banner_ad_unit into native_banner_ad_container and fills it from the ad's
     * advertiser name, social context, sponsored label and call to action. It then registers the
     * unit with the icon view, and only the title and the button as click targets.
     */
    public final void showBannerAd(NativeBannerAd ad) {
        // Detaches the ad from any views it was registered with before it is bound to the newly
        // inflated layout.
        ad.unregisterView();

        // Add the Audience Network ad to the layout
        adContainer = getActivity().findViewById(R.id.native_banner_ad_container);
        bannerAdView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adContainer.addView(bannerAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), ad, adContainer);
        // Empties the AdChoices slot first so the AdOptionsView is its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        final TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        final TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        final TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = bannerAdView.findViewById(R.id.native_icon_view);
        final Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(
                bannerAdView,
                nativeAdIconView,
                clickableViews);
    }



    /**
     * Acts like a back action. With a non-empty selection it leaves selection mode and stays on
     * screen; with no adapter or an empty selection it pops the fragment back stack.
     */
    public void clearSelectionOrGoBack() {

        if (this.adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() != 0) {
            // Resets each item's selected flag, then empties the list, so no item keeps a selected
            // look after the adapter refreshes.
            for (final RecentItem s : adapter.selectedItems) {
                s.selected = false;
            }
            this.adapter.selectedItems.clear();
            this.adapter.notifyDataSetChanged();
            // After the clear, the long-click handler sees an empty selection and hides the delete
            // action.
            this.adapterListener.onItemLongClick(null);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Runs on a background thread started by onViewCreated. It walks every entry of the save
     * directory and records each decodable file's width, height, path and modification time.
     */
    public Runnable loadTask = new Runnable() {
        public void run() {
            final PreferenceStore store = PreferenceStore.shared();
            File s = new File(store.getSaveDirectory(getActivity()));
            final File[] f = s.listFiles();
            // Reuses the existing list so that an adapter already built on it keeps the same
            // reference.
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            for (int i = 0; i < f.length; ++i) {
                final String path = f[i].toString();
                final long modTime = f[i].lastModified();
                // Files for which decodeUpright returns null are left out of the grid. The bitmap
                // is recycled as soon as its width and height are copied into the RecentItem.
                Bitmap bitmap = FileUtils.getInstance().decodeUpright(path, 10, 10);
                if (bitmap != null) {
                    items.add(new RecentItem(bitmap.getWidth(), modTime, path, bitmap.getHeight(), 0));
                    bitmap.recycle();
                }
            }
            // Sorts by descending timestamp. For example, items stamped 100, 300 and 200 end up
            // ordered 300, 200, 100.
            Collections.sort(items, new NewestFirstComparator());
            // If the fragment has been detached by the time the scan ends, getActivity() is null
            // and the UI update is skipped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(updateUi);
            }
        }
    };


    /**
     * Runs on the UI thread. It hides the spinner, then shows either the grid or the empty-state
     * text.
     */
    public Runnable updateUi = new Runnable() {
        @SuppressLint("WrongConstant")
        public void run() {
            loadingView.setVisibility(View.GONE);
            if (items != null && items.size() > 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The adapter is created once around items, and later loads only notify it.
                if(adapter == null)
                    adapter = new GalleryAdapter(getActivity(), items, adapterListener, true);

                // On the first run the adapter is attached. On later runs the recycler already
                // holds it, so a data-set change redraws the refilled list.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Caches the three views that updateUi touches from the UI thread after the background
        // scan.
        View root = inflater.inflate(R.layout.frag_gallery, container, false);

        loadingView = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyText = root.findViewById(R.id.txtEmpty);

        // set title
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.yourCreations);

        // Tapping the empty-state text behaves like back: it clears a selection or leaves the
        // screen.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelectionOrGoBack();
            }
        });

        // No ad is requested when there are no ad configs; only the first config entry is read.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            // An id containing "ca-app-" selects an AdMob native template. Any other id is used as
            // an Audience Network placement.
            if(Splash_Screen.adConfigs.get(0).gallfragNative.contains("ca-app-")) {
                AdLoader adLoader = new AdLoader.Builder(getActivity(), Splash_Screen.adConfigs.get(0).gallfragNative)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Show the ad.
                                TemplateView template = root.findViewById(R.id.my_template);
                                template.setVisibility(View.VISIBLE);
                                template.setNativeAd(unifiedNativeAd);
                            }
                        })

                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());

            }
            else
            {
                // Stored in bannerAd before loading so that BannerAdListener can match the loaded
                // ad against it.
                bannerAd = new NativeBannerAd(getActivity(), Splash_Screen.adConfigs.get(0).gallfragNative);
                bannerAd.setAdListener(new BannerAdListener(this));
                bannerAd.loadAd();
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Hides the activity's delete action when this view goes away, since the selection it
        // acted on goes with it.
        setDeleteItemVisible(false);
        super.onDestroyView();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the delete action hidden because nothing is selected yet.
        setDeleteItemVisible(false);

        final StaggeredGridLayoutManager mgr = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between spans to close gaps left by the items'
        // differing heights.
        mgr.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // The spinner stays up until updateUi hides it after the scan.
        loadingView.setVisibility(View.VISIBLE);
        new Thread(loadTask).start();
    }

    /**
     * Delegates to the hosting activity, so the fragment must be attached to a BaseActivity.
     */
    public void setDeleteItemVisible(boolean visible) {
        ((BaseActivity) getActivity()).setDeleteItemVisible(visible);
    }

    /**
     * Orders RecentItems newest first. It returns the sign of the long difference instead of
     * casting it to int; for example, timestamps 500 and 200 give a diff of 300 and a result of
     * -1, so 500 sorts first.
     */
    public class NewestFirstComparator implements Comparator {

        @Override
        public int compare(final Object object1, final Object object2) {
            final long diff = ((RecentItem) object1).getTimestamp() - ((RecentItem) object2).getTimestamp();
            return (diff > 0L) ? -1 : ((diff < 0L) ? 1 : 0);
        }
    }
}
