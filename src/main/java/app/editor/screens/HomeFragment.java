/*
 * Home screen with six tool buttons, a native ad, a horizontal row of promoted apps, and an
 * interstitial that can be shown before navigating. The first adConfigs entry picks the ad
 * network: ids containing "ca-app-" use AdMob and others use Audience Network. This is decided
 * separately for the native unit (mainNative) and the interstitial (mainInter). onClick records a
 * numeric pending action, then shows a loaded interstitial or navigates at once. The interstitial
 * listeners, AdClosedListener and InterstitialListener, are given this fragment. Taps on promoted
 * apps go to StartItemClickListener, and openPlayStore opens a package's store page.
 */
package app.editor.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.facebook.ads.NativeAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import app.ui.AppItemHolder;
import app.ui.ItemClickSupport;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {

    public HomeFragment() {
        // Empty constructor required for fragment subclasses
    }

    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Code of the last tapped button on the AdMob path: 1 GALLERY, 2 CUT_LIST, 3
     * MoreToolsFragment, 4 ACTION_PASTE, 5 ACTION_GO_TO_COLLAGE, 6 ACTION_MY_WORK. It is set
     * before show(), so it is already in place when the ad's listener runs.
     */
    public int admobPendingAction;
    /**
     * Uses the same codes as admobPendingAction, but for the Audience Network interstitial.
     */
    public int facebookPendingAction;
    public ImageView moreToolsButton, creationsButton, cutButton, cutListButton, pasteButton, collageButton;
    public RecyclerView localAdList;
    public NativeAd facebookNativeAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout nativeAdView;

    /**
     * Every button follows one pattern: pick the network from mainInter, record the pending code,
     * show the interstitial if it is loaded, and otherwise navigate directly.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivCollage: {
                // With no ad configs there is no interstitial, so the button navigates right away.
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        admobPendingAction = 5;
                        // If the interstitial has not finished loading, the user is not made to
                        // wait. The pending code is still recorded.
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_GO_TO_COLLAGE");
                        }
                    }
                    else{
                        facebookPendingAction=5;
                        // The null check covers the Audience Network interstitial never having
                        // been created.
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_GO_TO_COLLAGE");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("ACTION_GO_TO_COLLAGE");
                }
                break;
            }
            case R.id.ivCreations: {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        admobPendingAction = 6;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_MY_WORK");
                        }
                    }
                    else{
                        facebookPendingAction=6;
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_MY_WORK");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("ACTION_MY_WORK");
                }
                break;
            }

            case R.id.ivCut: {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        // The cut button maps to code 1 and the GALLERY action.
                        admobPendingAction = 1;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                    else{
                        facebookPendingAction=1;
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("GALLERY");
                }
                break;
            }

            case R.id.ivCutList: {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        admobPendingAction = 2;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("CUT_LIST");
                        }
                    }
                    else{
                        facebookPendingAction=2;
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("CUT_LIST");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("CUT_LIST");
                }
                break;
            }

            case R.id.ivPaste: {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        admobPendingAction = 4;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_PASTE");
                        }
                    }
                    else{
                        facebookPendingAction=4;
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("ACTION_PASTE");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("ACTION_PASTE");
                }
                break;
            }

            // More tools is the only button handled inside this fragment. It swaps in
            // MoreToolsFragment through BaseActivity instead of calling MainActivity.handleAction.
            case R.id.ivMoreTools: {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                        admobPendingAction = 3;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((BaseActivity) getActivity()).replaceFragment(MoreToolsFragment.class.getName(), getTag(), null);
                        }
                    }
                    else{
                        facebookPendingAction=3;
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            ((BaseActivity) getActivity()).replaceFragment(MoreToolsFragment.class.getName(), getTag(), null);
                        }
                    }
                } else {
                    ((BaseActivity) getActivity()).replaceFragment(MoreToolsFragment.class.getName(), getTag(), null);
                }
                break;
            }
        }
    }

    /**
     * Hides the action bar and wires the six buttons to onClick. It then starts the native ad,
     * fills the promoted-apps row and starts the interstitial load, each only when its source data
     * is present.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // set SCREEN TITLE
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

        View root = inflater.inflate(R.layout.new_frag_home, container, false);

        collageButton = root.findViewById(R.id.ivCollage);
        collageButton.setOnClickListener(this);

        moreToolsButton = root.findViewById(R.id.ivMoreTools);
        moreToolsButton.setOnClickListener(this);

        creationsButton = root.findViewById(R.id.ivCreations);
        creationsButton.setOnClickListener(this);

        cutButton = root.findViewById(R.id.ivCut);
        cutButton.setOnClickListener(this);

        cutListButton = root.findViewById(R.id.ivCutList);
        cutListButton.setOnClickListener(this);

        pasteButton = root.findViewById(R.id.ivPaste);
        pasteButton.setOnClickListener(this);

        localAdList = root.findViewById(R.id.localad_recyclerview1);
        // The native ad type is chosen by the mainNative prefix.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            if(Splash_Screen.adConfigs.get(0).mainNative.contains("ca-app-")) {
                AdLoader adLoader = new AdLoader.Builder(getActivity(), Splash_Screen.adConfigs.get(0).mainNative)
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
                // Kept in a public field while it loads. NativeAdLoadListener is given this
                // fragment.
                facebookNativeAd = new NativeAd(getActivity(), Splash_Screen.adConfigs.get(0).mainNative);
                facebookNativeAd.setAdListener(new NativeAdLoadListener(this));
                facebookNativeAd.loadAd();

            }
        }
        // The promoted-apps row is set up only when StartActivity.localApps has entries. Otherwise
        // the RecyclerView gets no adapter and stays empty.
        if (StartActivity.localApps != null && StartActivity.localApps.size() > 0) {
            localAdList.setHasFixedSize(true);
            // Freezing the layout blocks layout passes and scrolling of the row after it is set
            // up.
            localAdList.setLayoutFrozen(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            localAdList.setLayoutManager(layoutManager);
            localAdList.setAdapter(new AppListAdapter(getActivity()));
            // Item taps are routed to StartItemClickListener, which receives this fragment.
            ItemClickSupport.from(localAdList)
                    .setOnItemClickListener(new StartItemClickListener(this));
        }

        // The interstitial network is chosen from mainInter, which can differ from the mainNative
        // choice made above.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            if(Splash_Screen.adConfigs.get(0).mainInter.contains("ca-app-")) {
                // Any exception while creating or loading the AdMob interstitial is caught and
                // ignored.
                try {
                    admobInterstitial = new InterstitialAd(getActivity());
                    admobInterstitial.setAdUnitId(Splash_Screen.adConfigs.get(0).mainInter);
                    // AdClosedListener receives this fragment, so it can read admobPendingAction
                    // and call loadAdmobInterstitial.
                    admobInterstitial.setAdListener(new AdClosedListener(this));
                    loadAdmobInterstitial();
                } catch (Exception e) {

                }
            }
            else {
                // Constructed outside the try, so only the listener setup and loadAd are covered
                // by the catch.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(getActivity(), Splash_Screen.adConfigs.get(0).mainInter);

                try {

                    facebookInterstitial.setAdListener(new InterstitialListener(this));
                    facebookInterstitial.loadAd();
                } catch (Exception e) {
                }
            }
        }

        return root;
    }

    /**
     * Starts a load with an empty default AdRequest. admobInterstitial must already have been
     * created.
     */
    public final void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }


    /**
     * Reads StartActivity.localApps on every call instead of holding a copy, so its count and rows
     * always follow that static list.
     */
    public class AppListAdapter extends RecyclerView.Adapter {


        public AppListAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            return StartActivity.localApps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            return new AppItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppItemHolder itemHolder = (AppItemHolder) holder;
            // A failure while loading the icon or setting the label is caught and ignored, leaving
            // that row partly filled.
            try {
                Picasso.get().load(StartActivity.localApps.get(position).getAppIcon()).into(itemHolder.icon);
                itemHolder.name.setText(StartActivity.localApps.get(position).appName);
                // This TextView overload treats 11 as scaled pixels.
                itemHolder.name.setTextSize(11);
                // A TextView must be selected for marquee ellipsizing to scroll; whether the label
                // scrolls depends on the item layout.
                itemHolder.name.setSelected(true);
            } catch (Exception e) {

            }

        }
    }

    public final void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }



}
