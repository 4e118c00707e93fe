/*
 * Checks where the home screen leads: its in-app list of apps, each of its six buttons, the
 * storage permission asked before the Cut pick, and how often the rating dialog appears across
 * launches. Each test starts and ends with LaunchTest.reset, so static ad and app data from one
 * launch does not reach the next. Buttons that need a photo go through the gallery pick first, and
 * back must return to home before the next button is tried.
 */
package arrow.cutpaste.photos;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.editor.screens.CollageFragment;
import app.editor.screens.CreationsFragment;
import app.editor.screens.CropFragment;
import app.editor.screens.CutPhotosListFragment;
import app.editor.screens.HomeFragment;
import app.editor.screens.MoreToolsFragment;
import app.editor.screens.PasteFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    @After
    public void clean() throws IOException {
        LaunchTest.reset();
    }

    /**
     * Idles the main looper so back-stack and fragment changes have run before the screen is read.
     */
    private static Fragment screen(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Every screen opened from home must lead back to HomeFragment, checked on each use.
     */
    private static void back(MainActivity main) {
        main.onBackPressed();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void buttonsAndAppListLeadWhereHomeSays() throws IOException {
        MainActivity main = AppRun.launchToHome();
        HomeFragment home = (HomeFragment) screen(main);
        // The list holds three rows. Row 1 is the collage app, and tapping it starts the store
        // page for its package.
        assertEquals(3, home.localAdList.getChildCount());
        assertEquals("Collage Maker", ((TextView) home.localAdList.getChildAt(1).findViewById(R.id.appname)).getText().toString());
        home.localAdList.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.collagemaker",
                shadowOf(main).getNextStartedActivity().getDataString());

        // File.createTempFile puts the photo in the system temp directory, where nothing deletes
        // it after the test.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        home.cutButton.performClick();
        AppRun.pickFromGallery(main, photo);
        assertTrue(screen(main) instanceof CropFragment);
        back(main);
        home.pasteButton.performClick();
        AppRun.pickFromGallery(main, photo);
        assertTrue(screen(main) instanceof PasteFragment);
        back(main);
        home.cutListButton.performClick();
        assertTrue(screen(main) instanceof CutPhotosListFragment);
        back(main);
        home.moreToolsButton.performClick();
        assertTrue(screen(main) instanceof MoreToolsFragment);
        back(main);
        home.collageButton.performClick();
        assertTrue(screen(main) instanceof CollageFragment);
        back(main);
        home.creationsButton.performClick();
        assertTrue(screen(main) instanceof CreationsFragment);
    }

    @Test
    public void storagePermissionAskedBeforeThePick() {
        MainActivity main = AppRun.launchToHome();
        // Storage is denied after launch, so the Cut tap has to ask again instead of going
        // straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((HomeFragment) screen(main)).cutButton.performClick();
        shadowOf(main).getNextStartedActivity(); // the permission dialog
        // No pick starts until the permission result arrives.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The result is passed back with the same code the request used. Storage is granted before
        // it arrives, so the gallery pick then starts.
        assertEquals(101, asked.requestCode);
        AppRun.grantStorage();
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void ratingDialogFollowsDaysAndLaunchesUntilNever() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.kila.apprater_dialog.lars.prefs", 0);
        // The first launch sees a start point two days back and five launches counted. Before
        // launch 1, the start moves four days back and the count drops to 3.
        prefs.edit().putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis() - 2 * 86400000L)
                .putLong("com.kila.apprater_dialog.lars.launches", 5).commit();
        StringBuilder shown = new StringBuilder();
        for (int launch = 0; launch < 9; launch++) {
            if (launch == 1) {
                prefs.edit().putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis() - 4 * 86400000L)
                        .putLong("com.kila.apprater_dialog.lars.launches", 3).commit();
            }
            // A launch counts as showing the dialog when Robolectric's list of shown dialogs grew
            // during its setup.
            int before = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(MainActivity.class).setup();
            shown.append(ShadowDialog.getShownDialogs().size() > before ? 'D' : '-');
            // Only launch 5 presses the negative button, the 'never' choice. Idling lets its saved
            // answer be written before the next launch.
            if (launch == 5) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // launches before each: 5 (under 3 days), then 3 4 5 6 7 ('never' tapped) 8 9 10
        assertEquals("---D-D---", shown.toString());
    }
}
