package arrow.cutpaste.photos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import adservice.AdService;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as a user would: the stand-in ad service, the launch from Splash_Screen, the main looper. */
public final class AppRun {
    private static AdService adService;

    private AppRun() {
    }

    /** Starts the stand-in ad service once and points the app's three ad addresses at it. */
    public static synchronized AdService adService() {
        if (adService == null) {
            try {
                adService = AdService.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("adconfig.url", adService.url());
            System.setProperty("applist.url", adService.url());
            System.setProperty("exitads.url", adService.url());
        }
        return adService;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper's tasks until the condition holds (the ad service answers on loopj's threads). */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start the next screen and returns that intent. */
    public static Intent nextScreen(Activity from, long millis) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Launches from Splash_Screen with storage granted and follows the screens to home; prints each. */
    public static MainActivity launchToHome() {
        adService();
        grantStorage();
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        System.out.println("screen: Splash_Screen");
        Intent toStart = nextScreen(splash, 10000);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        System.out.println("screen: StartActivity");
        Intent toMain = nextScreen(start, 10000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        System.out.println("screen: MainActivity / " + (home == null ? "none" : home.getClass().getSimpleName()));
        return main;
    }
}
