/*
 * Hosts the home flow in a single fragment container. Actions from the home screens go through
 * handleAction, which records the action in lastAction, checks storage permission and then opens
 * the gallery picker or a list screen. A picked image comes back to onActivityResult, which uses
 * lastAction and the fragments present to decide where the image goes. The permission callback
 * replays lastAction once access is granted. Back is routed so that slide-out lists on the paste
 * and collage screens close before the screen itself is left. onCreate also runs the app-rating
 * prompt logic and counts launches.
 */
package caltenor.com.selfiecameraeditorapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import arrow.cutpaste.photos.R;

import com.kila.apprater_dialog.lars.AppRater;

import app.editor.screens.CollageFragment;
import app.editor.screens.CreationsFragment;
import app.editor.screens.CropFragment;
import app.editor.screens.CutPhotoFragment;
import app.editor.screens.CutPhotosListFragment;
import app.editor.screens.FilterFragment;
import app.editor.screens.FrameFragment;
import app.editor.screens.HomeFragment;
import app.editor.screens.MoreToolsFragment;
import app.editor.screens.PasteFragment;
import selfie.editor.util.AppUtils;
import selfie.editor.util.FileUtils;
import selfie.editor.util.PermissionHelper;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Main Activity
 */
public class MainActivity extends BaseActivity {

    /**
     * fileUtils and appUtils are both set in onCreate from their singletons and are null before
     * that.
     */
    public FileUtils fileUtils;

    public AppUtils appUtils;
    /**
     * Action that started the current pick or permission request; onActivityResult and
     * onRequestPermissionsResult read it, and some branches clear it after use.
     */
    public String lastAction;

    /**
     * Crop goes on a back stack entry named after HomeFragment, so Back returns home; a null path
     * is ignored.
     */
    public void showCropFragment(String path) {
        if (path != null) {
            replaceFragment(CropFragment.class.getName(), HomeFragment.class.getName(), CropFragment.newInstance(path));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 201 with RESULT_OK is handled; cancelled picks and other codes do
        // nothing, and so does a uri whose path resolves to null.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            String imagePath = fileUtils.getPathFromUri(this, data);

            if (imagePath != null) {
                // These lookups only test that a fragment exists in the manager, not that it is
                // visible, so the order of the branches below sets the priority.
                CutPhotoFragment cutPhotoFragment = (CutPhotoFragment) getSupportFragmentManager().findFragmentByTag(CutPhotoFragment.class.getName());
                PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
                HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                MoreToolsFragment moreToolsFragment = (MoreToolsFragment) getSupportFragmentManager().findFragmentByTag(MoreToolsFragment.class.getName());
                // A GALLERY pick from the tools screen opens the editor for the chosen tool on top
                // of it; lastAction is cleared first so later picks don't land here.
                if (moreToolsFragment != null && lastAction != null && lastAction.equals("GALLERY")) {
                    lastAction = null;
                    // The sticker and meme tools both open PasteFragment and differ only in its
                    // two boolean flags.
                    switch (moreToolsFragment.tool) {
                        case FILTER:
                            ((BaseActivity) moreToolsFragment.getActivity()).
                                    replaceFragment(FilterFragment.class.getName(), moreToolsFragment.getTag(), FilterFragment.newInstance(imagePath));
                            break;
                        case STICKER:
                            ((BaseActivity) moreToolsFragment.getActivity()).
                                    replaceFragment(PasteFragment.class.getName(), moreToolsFragment.getTag(), PasteFragment.newInstance(imagePath, true, false));
                            break;
                        case FRAMES:
                            ((BaseActivity) moreToolsFragment.getActivity()).
                                    replaceFragment(FrameFragment.class.getName(), moreToolsFragment.getTag(), FrameFragment.newInstance(imagePath));
                            break;
                        case MEMES:
                            ((BaseActivity) moreToolsFragment.getActivity()).
                                    replaceFragment(PasteFragment.class.getName(), moreToolsFragment.getTag(), PasteFragment.newInstance(imagePath, false, true));
                            break;
                    }

                } else if (collageFragment != null && lastAction != null && lastAction.equals("ACTION_COLLAGE")) {
                    collageFragment.addPhotoView(imagePath);
                } else {
                    // An open paste screen takes the image as a sticker, and an open cut screen
                    // pairs it with its saved cut-out. From home, ACTION_PASTE opens a paste
                    // screen and anything else opens the crop screen.
                    if (pasteFragment != null) {

                        pasteFragment.addStickerView(imagePath, this);

                    } else if (cutPhotoFragment != null) {

                        // Without a saved cut-out the picked image is dropped.
                        if (cutPhotoFragment.savedPath != null) {

                            ((BaseActivity) cutPhotoFragment.getActivity()).
                                    replaceFragment(PasteFragment.class.getName(), cutPhotoFragment.getTag(), PasteFragment.newInstance(imagePath, cutPhotoFragment.savedPath));

                        }
                    } else if (homeFragment != null) {
                        if (lastAction != null && lastAction.equals("ACTION_PASTE")) {
                            lastAction = null;
                            ((BaseActivity) homeFragment.getActivity()).
                                    replaceFragment(PasteFragment.class.getName(), homeFragment.getTag(), PasteFragment.newInstance(imagePath, null));
                        } else {
                            showCropFragment(imagePath);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes one layer at a time. A shown list on the paste or collage screen slides out
        // first, and the creations screen handles its own selection. Only then is a screen popped
        // or the default handling used.
        PasteFragment pasteFragment = (PasteFragment) getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
        CreationsFragment creationsFragment = (CreationsFragment) getSupportFragmentManager().findFragmentByTag(CreationsFragment.class.getName());
        CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());

        if (pasteFragment != null && pasteFragment.isVisible()) {
            // The view tag under R.string.action_settings holds a Boolean for whether the list is
            // shown; a missing tag counts as hidden.
            Object pasteListShown = pasteFragment.recyclerView.getTag(R.string.action_settings);
            if (pasteListShown != null) {
                if ((Boolean) pasteListShown) {
                    pasteFragment.animationHelper.slideOut(pasteFragment.recyclerView, null);
                } else {
                    pasteFragment.getFragmentManager().popBackStack();
                }
            } else {
                pasteFragment.getFragmentManager().popBackStack();
            }
        } else {
            if (creationsFragment != null && creationsFragment.isVisible()) {
                creationsFragment.clearSelectionOrGoBack();
            } else if (collageFragment != null && collageFragment.isVisible()) {

                Object pasteListShown = collageFragment.pasteList.getTag(R.string.action_settings);
                Object textureListShown = collageFragment.textureContainer.getTag(R.string.action_settings);
                // The paste list is checked before the texture panel, so when both are shown the
                // paste list closes first.
                if (pasteListShown != null && (Boolean) pasteListShown) {


                    collageFragment.animator.slideOut(collageFragment.pasteList, null);


                } else {

                    if (textureListShown != null && (Boolean) textureListShown) {

                        collageFragment.animator.slideOut(collageFragment.textureContainer, null);

                    } else {
                        collageFragment.getFragmentManager().popBackStack();
                    }

                }
            } else {
                // Every other screen gets the dispatcher's default Back handling.
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    public void handleAction(String action) {
        // lastAction is stored before the permission check so onRequestPermissionsResult can call
        // this again once access is granted; without permission nothing else happens here. An
        // action that matches no branch only updates lastAction.
        lastAction = action;
        // The three picker actions share the gallery picker; onActivityResult tells them apart by
        // lastAction.
        if (action.equals("GALLERY") || action.equals("ACTION_PASTE")
                || action.equals("ACTION_COLLAGE")) {
            if (PermissionHelper.getInstance().hasStoragePermission(this)) {
                appUtils.openGalleryPicker(this);

            }
        } else if (action.equals("CUT_LIST")) {
            if (PermissionHelper.getInstance().hasStoragePermission(this)) {
                // List screens go on a back stack entry named after HomeFragment, so Back returns
                // home.
                replaceFragment(CutPhotosListFragment.class.getName(), HomeFragment.class.getName(), null);
            }
        } else if (action.equals("ACTION_MY_WORK")) {
            if (PermissionHelper.getInstance().hasStoragePermission(this)) {
                replaceFragment(CreationsFragment.class.getName(), HomeFragment.class.getName(), null);
            }
        } else if (action.equals("ACTION_GO_TO_COLLAGE")) {
            if (PermissionHelper.getInstance().hasStoragePermission(this)) {
                replaceFragment(CollageFragment.class.getName(), HomeFragment.class.getName(), null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rating prompt settings: at least 3 days since first launch and 5 counted launches, then
        // every 2nd launch after that; minStars is also set on the rater.
        AppRater appRater = new AppRater(this, getPackageName());

        appRater.daysUntilPrompt = 3;
        appRater.launchesUntilPrompt = 5;

        appRater.title = appRater.context.getString(R.string.rate_dialog_title);
        appRater.message = appRater.context.getString(R.string.rate_dialog_message);
        appRater.rateButtonText = appRater.context.getString(R.string.rate_dialog_ok);
        appRater.notNowButtonText = appRater.context.getString(R.string.rate_dialog_cancel);
        appRater.neverButtonText = appRater.context.getString(R.string.rate_dialog_no);

        appRater.launchInterval = 2;
        appRater.minStars = 3;

        // Remember the first launch, show the rating dialog once the day and launch thresholds are met,
        // and count this launch
        Context context = appRater.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE);
        // The first-launch time is written only when missing, so it keeps the earliest launch.
        if (sharedPreferences.getLong("com.kila.apprater_dialog.lars.days", -1L) == -1L) {
            sharedPreferences.edit().putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis()).apply();
        }
        int daysUntilPrompt = appRater.daysUntilPrompt;
        int launchesUntilPrompt = appRater.launchesUntilPrompt;
        int launchInterval = appRater.launchInterval;
        long firstLaunch = context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                .getLong("com.kila.apprater_dialog.lars.days", -1L);
        boolean showDialog = false;
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. On the very first launch
        // firstLaunch equals the current time, so this test fails.
        if (firstLaunch != -1L && System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * 24 * 60 * 60 * 1000) {
            long launches = context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                    .getLong("com.kila.apprater_dialog.lars.launches", 0L);
            long minLaunches = launchesUntilPrompt;
            // launches is read before this launch is counted. With 5 and 2 the dialog can show
            // when the stored count is 5, 7, 9 and so on, that is, on launches 6, 8 and 10. The
            // show flag defaults to true, and when false it stops every prompt.
            showDialog = launches >= minLaunches && (launches - minLaunches) % launchInterval == 0L
                    && context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                    .getBoolean("com.kila.apprater_dialog.lars.show", true);
        }
        if (showDialog) {
            AlertDialog.Builder builder = appRater.dialogBuilder();
            builder.show();
        }
        // Each onCreate of this activity counts as a launch, including recreations.
        long launches = context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                .getLong("com.kila.apprater_dialog.lars.launches", 0L);
        context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE).edit()
                .putLong("com.kila.apprater_dialog.lars.launches", launches + 1L).apply();

        setContentView(R.layout.activity_main);

        appUtils = AppUtils.getInstance();
        fileUtils = FileUtils.getInstance();
        // Home is the root screen and so gets no back stack entry.
        replaceFragment(HomeFragment.class.getName(), null, null);
        // Registers nativeLoadListener with CGENativeLibrary, with null as the extra argument.
        CGENativeLibrary.setLoadImageCallback(nativeLoadListener, null);
    }

    public CGENativeLibrary.LoadImageCallback nativeLoadListener = new CGENativeLibrary.LoadImageCallback() {

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests 101, 102 and 103 are handled alike: a grant replays the stored lastAction
        // through handleAction, and a denial does nothing.
        switch (requestCode) {
            case 101:
            case 102:
            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    handleAction(lastAction);
                }

                return;
            }
        }
    }
}
