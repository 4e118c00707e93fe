/*
 * Robolectric run from Splash_Screen through StartActivity to MainActivity with one ad network's
 * testFill set. It checks that each move to the next screen, and each of home's six buttons, takes
 * effect only after the shown interstitial is closed. LaunchTest sets up and resets shared state,
 * and AppRun polls.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.editor.screens.CollageFragment;
import app.editor.screens.CreationsFragment;
import app.editor.screens.CutPhotosListFragment;
import app.editor.screens.MoreToolsFragment;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Running the reset both before and after keeps state from leaking into or out of each test.
     */
    @Before
    @After
    public void clean() throws IOException {
        LaunchTest.reset();
    }

    @Test
    public void audienceNetworkAdsRunThePendingActionWhenClosed() {
        com.facebook.ads.AdSettings.testFill = true;
        launchAndTapThroughAds(com.facebook.ads.InterstitialAd::closeShown);
    }

    @Test
    public void admobAdsRunThePendingActionWhenClosed() throws IOException {
        LaunchTest.serve(LaunchTest.admobData());
        com.google.android.gms.ads.AdRequest.testFill = true;
        launchAndTapThroughAds(com.google.android.gms.ads.InterstitialAd::closeShown);
    }

    /** Launches with filled ads, the user closing each (only this network's), then taps home's six buttons. */
    private static void launchAndTapThroughAds(BooleanSupplier close) {
        AppRun.grantStorage();
        Activity screen = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        for (Class<? extends Activity> next : java.util.List.of(StartActivity.class, MainActivity.class)) {
            Activity from = screen;
            // One-element arrays, as the lambda may only capture effectively final locals.
            Intent[] intent = new Intent[1];
            boolean[] closed = new boolean[1];
            assertTrue(AppRun.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The |= keeps the flag set once any close has happened during the polls.
                closed[0] |= close.getAsBoolean();
                return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
            }, 10000));
            // The next screen must not open without an ad being closed first.
            assertTrue(closed[0]);
            assertEquals(next.getName(), intent[0].getComponent().getClassName());
            // The next screen is built from the captured intent, so it gets the same extras.
            screen = Robolectric.buildActivity(next, intent[0]).setup().get();
        }
        MainActivity main = (MainActivity) screen;
        FragmentManager fragments = main.getSupportFragmentManager();
        int[] buttons = {R.id.ivCut, R.id.ivCutList, R.id.ivMoreTools, R.id.ivPaste, R.id.ivCollage, R.id.ivCreations};
        // null marks a button whose action starts an image pick (ACTION_PICK); each other button
        // must show the given fragment.
        Class<?>[] leads = {null, CutPhotosListFragment.class, MoreToolsFragment.class, null, CollageFragment.class,
                CreationsFragment.class};
        for (int code = 1; code <= 6; code++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment home = fragments.findFragmentById(R.id.content_main);
            main.findViewById(buttons[code - 1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Until the ad is closed, the click has no visible effect: the fragment is unchanged
            // and no activity is started.
            assertSame(home, fragments.findFragmentById(R.id.content_main));
            assertTrue(shadowOf(main).peekNextStartedActivity() == null);
            // Each button must have shown an ad for close to find.
            assertTrue(close.getAsBoolean());
            shadowOf(Looper.getMainLooper()).idle();
            if (leads[code - 1] == null) {
                assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
            } else {
                assertTrue(leads[code - 1].isInstance(fragments.findFragmentById(R.id.content_main)));
                // Back returns to home, so the next button is tapped from there.
                main.onBackPressed();
            }
        }
    }
}
