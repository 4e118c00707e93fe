/*
 * Drives the share screen of a saved image: a small JPEG is written to the app's save directory,
 * MainActivity is asked to open ShareFragment in SubActivity, and that SubActivity is built from
 * the intent it started. Storage is set up before each test so the FileProvider resolves the file,
 * and tap() clicks a button, lets the main looper run, then returns whatever activity was started.
 * Tests check the preview, the chooser and its readable content URI, the home and back actions,
 * and the per-app share buttons with and without their app installed.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.editor.screens.ShareFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import caltenor.com.selfiecameraeditorapp.ui.SubActivity;
import selfie.editor.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The share screen of a saved image, opened as Save opens it (SubActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Set by open() and read by the tests to compare the shown path and the shared bytes.
     */
    private File image;

    @Before
    public void storage() throws Exception {
        // As on a device, the public Pictures folder lies in external storage (the FileProvider's root),
        // and FileProvider forgets the folders of an earlier test (it keeps its roots in a static map).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The field is private and static, so it is reached by reflection; if the library renamed
        // it, getDeclaredField would throw NoSuchFieldException and every test would fail here.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private SubActivity open() throws Exception {
        // MainActivity is only needed as the context for the save directory and as the screen that
        // starts SubActivity.
        MainActivity main = AppRun.launchToHome();
        image = new File(PreferenceStore.shared().getSaveDirectory(main), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 60x40 image at JPEG quality 90 is enough: it only has to decode so the
            // preview gets a drawable.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The fragment is passed with its class name, as Save does it.
        main.startSubActivity(ShareFragment.class.getName(), ShareFragment.newInstance(image.getPath(), R.string.saved));
        // The intent AppRun.nextScreen gives back is fed to buildActivity, so SubActivity gets the
        // same extras the real start would give it.
        return Robolectric.buildActivity(SubActivity.class, AppRun.nextScreen(main, 1000)).setup().get();
    }

    private static ShareFragment share(SubActivity sub) {
        return (ShareFragment) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static Intent tap(SubActivity sub, View button) {
        button.performClick();
        // Idling 500 ms lets posted or delayed click work run; getNextStartedActivity then returns
        // null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(sub).getNextStartedActivity();
    }

    private static boolean snackbarSays(View view, String text) {
        // Only the Material snackbar text view counts, so another TextView with the same words
        // does not match; contentEquals compares the styled CharSequence by its characters.
        if (view.getId() == com.google.android.material.R.id.snackbar_text
                && text.contentEquals(((TextView) view).getText())) return true;
        // Depth-first search through every child of each ViewGroup.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbarSays(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsSharesAndGoesBackOrHome() throws Exception {
        SubActivity sub = open();
        ShareFragment share = share(sub);
        assertEquals(image.getPath(), share.pathText.getText().toString());
        assertNotNull(share.previewImage.getDrawable());

        // The share button wraps an ACTION_SEND in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent chooser = tap(sub, share.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the chosen app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("arrow.cutpaste.photos.provider", uri.getAuthority());
        // Opening the URI through the content resolver only works because storage() put the
        // Pictures folder under the provider's root; the bytes must match the file exactly.
        try (InputStream in = sub.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }

        // The toolbar home item and the on-screen home button must both start MainActivity; the
        // toolbar one also sets FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(sub.homeItem.isVisible());
        sub.onOptionsItemSelected(sub.homeItem);
        Intent home = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        share.homeButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        // Back finishes SubActivity rather than starting anything.
        tap(sub, share.backButton);
        assertTrue(sub.isFinishing());
    }

    @Test
    public void sharesToAnInstalledAppElseSaysItIsNot() throws Exception {
        SubActivity sub = open();
        ShareFragment share = share(sub);
        // The three arrays are parallel: index i pairs a button with its app's package and its
        // not-installed message.
        View[] buttons = {share.facebookButton, share.instagramButton, share.twitterButton, share.whatsappButton};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp"};
        int[] missing = {R.string.facebook_not_installed, R.string.instagram_not_installed,
                R.string.twitter_not_installed, R.string.whatsapp_not_installed};
        for (int i = 0; i < apps.length; i++) {
            // With the app not installed, no activity starts and a snackbar shows the message
            // instead.
            assertNull(tap(sub, buttons[i]));
            assertTrue(snackbarSays(sub.getWindow().getDecorView(), sub.getString(missing[i])));

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            // After the package is installed, the same button sends ACTION_SEND aimed at that
            // package; earlier packages stay installed, but each button is first checked before
            // its own one is added.
            shadowOf(sub.getPackageManager()).installPackage(app);
            Intent send = tap(sub, buttons[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
        }
    }
}
