package arrow.cutpaste.photos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import adservice.AdService;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as a user would: the stand-in ad service, the launch from Splash_Screen, the main looper. */
public final class AppRun {
    private static AdService adService;

    private AppRun() {
    }

    /**
     * Starts the stand-in ad service once (per Robolectric sandbox) and points the app's three ad addresses at it.
     * Android creates the manifest's providers at start (Picasso.get() needs its one), Robolectric on first use.
     */
    public static synchronized AdService adService() {
        // The service is started once and reused. The three properties keep pointing at the same
        // address for every later call.
        if (adService == null) {
            try {
                adService = AdService.start(0);
            } catch (java.io.IOException e) {
                // Wrapped unchecked so callers need not declare IOException.
                throw new IllegalStateException(e);
            }
            // Set before any screen is built, so the app reads these addresses and not its
            // defaults.
            System.setProperty("adconfig.url", adService.url());
            System.setProperty("applist.url", adService.url());
            System.setProperty("exitads.url", adService.url());
        }
        // Outside the null check because each test gets a new application, whose provider has to
        // be created again.
        RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://arrow.cutpaste.photos.com.squareup.picasso"));
        return adService;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper's tasks until the condition holds (the ad service answers on loopj's threads). */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // The condition is checked at least once, even when millis is 0 or negative.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs the tasks that loopj's threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // Gives the background threads time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start the next screen and returns that intent. */
    public static Intent nextScreen(Activity from, long millis) {
        Intent[] next = new Intent[1];
        // An array holds the result because a lambda cannot assign a local. Each check takes the
        // next started intent, so a found one is consumed and kept. The result is null on timeout.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Launches from Splash_Screen with storage granted and follows the screens to home; prints each. */
    public static MainActivity launchToHome() {
        // Order matters. The ad addresses are set and storage is granted before Splash_Screen is
        // created.
        adService();
        grantStorage();
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        System.out.println("screen: Splash_Screen");
        Intent toStart = nextScreen(splash, 10000);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        System.out.println("screen: StartActivity");
        Intent toMain = nextScreen(start, 10000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Commits the pending fragment transaction so content_main holds the home fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        System.out.println("screen: MainActivity / " + (home == null ? "none" : home.getClass().getSimpleName()));
        return main;
    }

    /** The device's gallery for a test: content://test.gallery/?path=P answers with P in its DATA column. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row with one DATA column, whatever the projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Null when the URI has no path parameter.
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Answers the gallery pick (request 201) that the activity has started with the given image file. */
    public static void pickFromGallery(Activity activity, File image) {
        // Registered under test.gallery so the resolver can answer the picked URI.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        // Lets the activity start its pick before the pick is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if no activity was started for a result, which fails here.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The path travels as an encoded query parameter. Gallery.query returns it unchanged.
        Uri picked = Uri.parse("content://test.gallery/").buildUpon().appendQueryParameter("path", image.getPath()).build();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
