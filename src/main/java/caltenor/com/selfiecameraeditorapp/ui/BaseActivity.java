/*
 * Shared base for the app's activities. It shows screens as fragments in the content_main
 * container, tagged by their class name, and starts SubActivity with a fragment class name as the
 * intent action. It keeps the options-menu items so other code can toggle them. Saving goes
 * through an interstitial ad chosen from the first entry of Splash_Screen.adConfigs. The fragment
 * that finally saves is found by tag and visibility, so replaceFragment's class-name tagging is
 * what lets the menu handlers find it. The menu item fields stay null until onCreateOptionsMenu
 * runs, which is why every visibility setter checks for null.
 */
package caltenor.com.selfiecameraeditorapp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import arrow.cutpaste.photos.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.editor.screens.CollageFragment;
import app.editor.screens.CreationsFragment;
import app.editor.screens.CutPhotoFragment;
import app.editor.screens.DeleteConfirmListener;
import app.editor.screens.FilterFragment;
import app.editor.screens.FrameFragment;
import app.editor.screens.HelpFragment;
import app.editor.screens.PasteFragment;
import app.editor.screens.ShareFragment;
import selfie.editor.ads.AdCloseListener;

import caltenor.com.selfiecameraeditorapp.Splash_Screen;

public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreateOptionsMenu each time the menu is created; null before the menu first
     * exists.
     */
    public MenuItem saveItem, deleteItem;

    /**
     * onCreateOptionsMenu creates at most one of these two ads, picked by whether the first
     * config's baseInter contains "ca-app-"; the other stays null.
     */
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Opens SubActivity, which reads the action as a fragment class name and shows that fragment
     * with the extras as its arguments; a null bundle just sends no extras.
     */
    public void startSubActivity(String className, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(className);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds and starts the same intent as startSubActivity.
     */
    public void openInSubActivity(String className, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(className);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }


    public MenuItem helpItem;
    public MenuItem shareItem;

    /**
     * Like the other setters below, this ignores the call while the item is null, that is, before
     * onCreateOptionsMenu has run.
     */
    public void setSaveItemVisible(boolean visible) {
        if (saveItem != null) {
            saveItem.setVisible(visible);
        }

    }

    public void setDeleteItemVisible(boolean visible) {
        if (deleteItem != null) {
            deleteItem.setVisible(visible);

        }

    }

    public void setHelpItemVisible(boolean visible) {
        if (helpItem != null) {
            helpItem.setVisible(visible);
        }

    }

    public MenuItem homeItem;

    public void setHomeItemVisible(boolean visible) {
        if (homeItem != null) {
            homeItem.setVisible(visible);
        }

    }

    public void setShareItemVisible(boolean visible) {
        if (shareItem != null) {
            shareItem.setVisible(visible);
        }

    }

    /**
     * tag must be a Fragment class name, because it is both the name given to Fragment.instantiate
     * and the tag later lookups use. With a stackName the change goes on the back stack so Back
     * returns to the previous screen. With null it does not, as for the first screen of an
     * activity.
     */
    public void replaceFragment(String tag, String stackName, Bundle bundle) {
        Fragment old = getSupportFragmentManager().findFragmentByTag(tag);

        // An existing fragment under the same tag is removed in its own transaction first, so a
        // later lookup by that tag finds only the new instance.
        if (old != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(old);
            transaction.commitAllowingStateLoss();
        }

        // bundle becomes the new fragment's arguments; null leaves it without arguments.
        Fragment fragment = Fragment.instantiate(this, tag, bundle);

        if (stackName != null) {

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Enter slides in from the right and pop-exit slides out to the right; exit and
            // pop-enter have no animation.
            ft.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
            ft.replace(R.id.content_main, fragment, tag);
            ft.addToBackStack(stackName);
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // instead of throwing.
            ft.commitAllowingStateLoss();

        } else {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
            transaction.replace(R.id.content_main, fragment, tag);
            transaction.commitAllowingStateLoss();
        }

    }


    /**
     * Creates and starts loading a Facebook interstitial; the save menu handler shows it later,
     * once isAdLoaded reports true.
     */
    public void showFacebookInterstitial() {
        // Uses the first ad config's baseInter, so callers must ensure adConfigs holds at least one
        // entry; onCreateOptionsMenu checks this before calling.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(BaseActivity.this, Splash_Screen.adConfigs.get(0).baseInter);
        try {
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // On dismissal the save that the ad interrupted runs now: the first visible of
                    // the paste, collage, frame and filter fragments, checked in that order,
                    // performs its save.
                    PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
                    CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                    FrameFragment frameFragment = (FrameFragment) getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getName());
                    FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                    if (pasteFragment != null && pasteFragment.isVisible()) {
                        pasteFragment.saveImage();
                    } else if (collageFragment != null && collageFragment.isVisible()) {
                        collageFragment.capture();
                    } else if (frameFragment != null && frameFragment.isVisible()) {
                        frameFragment.saveImage();
                    } else if (filterFragment != null && filterFragment.isVisible()) {
                        filterFragment.startProcessing();
                    }
                    // Starts loading a fresh ad so the next save can show one again.
                    facebookInterstitial.loadAd();

                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Loading is asynchronous; until it finishes isAdLoaded stays false, and a save in
            // that window runs straight away without an ad.
            facebookInterstitial.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs each time the menu is created, so the item fields and the interstitial are replaced
        // each time.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        saveItem = menu.findItem(R.id.actionSave);
        homeItem = menu.findItem(R.id.actionHome);
        shareItem = menu.findItem(R.id.actionShare);
        // Share starts hidden until setShareItemVisible turns it on.
        shareItem.setVisible(false);
        deleteItem = menu.findItem(R.id.actionDelete);
        helpItem = menu.findItem(R.id.actionHelp);

        // With no configs no ad object is made, and every save then runs directly.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            // A baseInter containing "ca-app-" takes the AdMob path; any other value is used as
            // the Facebook ad id.
            if (!Splash_Screen.adConfigs.get(0).baseInter.contains("ca-app-")) {
                showFacebookInterstitial();
            } else {
                try {
                    adMobInterstitial = new InterstitialAd(getApplicationContext());
                    adMobInterstitial.setAdUnitId(Splash_Screen.adConfigs.get(0).baseInter);
                    adMobInterstitial.setAdListener(new AdCloseListener(this));
                    this.loadAdMob();
                } catch (Exception e) {

                }
            }
        }


        return true;
    }

    /**
     * Requests a new AdMob ad with a default request; adMobInterstitial must already exist, which
     * onCreateOptionsMenu ensures before calling this.
     */
    public final void loadAdMob() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobInterstitial.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; ids not listed here go to the superclass.
        int id = item.getItemId();
        switch (id) {
            // Save shows a loaded interstitial if there is one. Otherwise it saves at once through
            // the first visible paste, collage, frame or filter fragment, in that order.
            case R.id.actionSave:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {


                    if (Splash_Screen.adConfigs.get(0).baseInter.contains("ca-app-")) {
                        // adMobInterstitial is only created when onCreateOptionsMenu found a
                        // config; one that came later has none, and the save runs at once.
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        } else {
                            PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
                            CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                            FrameFragment frameFragment = (FrameFragment) getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getName());
                            FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                            if (pasteFragment != null && pasteFragment.isVisible()) {
                                pasteFragment.saveImage();
                            } else if (collageFragment != null && collageFragment.isVisible()) {
                                collageFragment.capture();
                            } else if (frameFragment != null && frameFragment.isVisible()) {
                                frameFragment.saveImage();
                            } else if (filterFragment != null && filterFragment.isVisible()) {
                                filterFragment.startProcessing();
                            }
                            return true;
                        }
                    } else {
                        // facebookInterstitial is null if the menu was built before any config
                        // existed, so the save then runs at once.
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
                            CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                            FrameFragment frameFragment = (FrameFragment) getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getName());
                            FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                            if (pasteFragment != null && pasteFragment.isVisible()) {
                                pasteFragment.saveImage();
                            } else if (collageFragment != null && collageFragment.isVisible()) {
                                collageFragment.capture();
                            } else if (frameFragment != null && frameFragment.isVisible()) {
                                frameFragment.saveImage();
                            } else if (filterFragment != null && filterFragment.isVisible()) {
                                filterFragment.startProcessing();
                            }
                            return true;
                        }
                    }
                } else {
                    // No ad configs: save directly, with the same fragment order.
                    PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
                    CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                    FrameFragment frameFragment = (FrameFragment) getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getName());
                    FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                    if (pasteFragment != null && pasteFragment.isVisible()) {
                        pasteFragment.saveImage();
                    } else if (collageFragment != null && collageFragment.isVisible()) {
                        collageFragment.capture();
                    } else if (frameFragment != null && frameFragment.isVisible()) {
                        frameFragment.saveImage();
                    } else if (filterFragment != null && filterFragment.isVisible()) {
                        filterFragment.startProcessing();
                    }
                    return true;
                }

                // After an interstitial is shown, execution continues into the share handling
            case R.id.actionShare:
                // Shares the saved cut photo only when CutPhotoFragment is visible and savedPath
                // is set; otherwise nothing happens, yet the item still counts as handled.
                CutPhotoFragment shareCutPhotoFragment = (CutPhotoFragment) getSupportFragmentManager().findFragmentByTag(CutPhotoFragment.class.getName());
                if (shareCutPhotoFragment != null && shareCutPhotoFragment.isVisible()) {
                    if (shareCutPhotoFragment.savedPath != null) {
                        shareCutPhotoFragment.displayHelper.shareImage(shareCutPhotoFragment.getActivity(), shareCutPhotoFragment.savedPath, null);
                    }
                }
                return true;
            case R.id.actionHelp:
                // Help opens in SubActivity rather than in this activity's container.
                startSubActivity(HelpFragment.class.getName(), null);
                return true;


            case R.id.actionDelete:
                // Creations takes priority. When it is visible, a confirm dialog asks first,
                // DeleteConfirmListener handles OK, and Cancel only closes the dialog.
                final CutPhotoFragment cutPhotoFragment = (CutPhotoFragment) getSupportFragmentManager().findFragmentByTag(CutPhotoFragment.class.getName());
                CreationsFragment creationsFragment = (CreationsFragment) getSupportFragmentManager().findFragmentByTag(CreationsFragment.class.getName());
                if (creationsFragment != null && creationsFragment.isVisible()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(creationsFragment.getActivity());
                    builder.setTitle(creationsFragment.getString(R.string.do_you_want_to_delete));
                    builder.setMessage(creationsFragment.getString(R.string.this_photo_will_deleted_permanently));
                    builder.setNegativeButton(creationsFragment.getString(R.string.cancel), null);
                    builder.setPositiveButton(creationsFragment.getString(R.string.ok), new DeleteConfirmListener(creationsFragment));

                    builder.show();

                } else {
                    if (cutPhotoFragment != null && cutPhotoFragment.isVisible()) {
                        if (cutPhotoFragment.savedPath != null) {
                            // A cut photo is deleted without asking, then Back leaves its screen;
                            // with no savedPath nothing happens.
                            cutPhotoFragment.imageStore.deleteFile(cutPhotoFragment.savedPath);
                            cutPhotoFragment.getActivity().onBackPressed();
                        }
                    }
                }

                return true;

            case R.id.actionHome:
                // Home only acts on the share screen; FLAG_ACTIVITY_CLEAR_TOP finishes the
                // activities above an existing MainActivity in the task.
                ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
                if (shareFragment != null && shareFragment.isVisible()) {
                    Intent i = new Intent(shareFragment.getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shareFragment.getActivity().startActivity(i);
                }
                return true;
            // The toolbar's up arrow behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
