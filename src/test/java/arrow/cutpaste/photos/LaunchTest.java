/*
 * Checks the start-up chain from Splash_Screen through StartActivity to MainActivity. serve writes
 * the ad service's address into the adconfig.url, applist.url and exitads.url system properties. A
 * launch stores the ad config, the local app list and ad objects in static fields. reset clears
 * those and the ad-library test flags, stops any service a test started, and points the properties
 * back at the shared service. It runs before and after each test here and is reused by HomeTest.
 */
package arrow.cutpaste.photos;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import adservice.AdService;
import app.editor.screens.HomeFragment;
import caltenor.com.selfiecameraeditorapp.MyApplication;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The service serve started for custom data, kept so reset can stop it; null while the shared
     * service is in use.
     */
    private static AdService own;

    /** Points the app's ad addresses at a stand-in ad service answering from this data (null: the usual one). */
    static void serve(String json) throws IOException {
        // Starts from the shared service. With data, it writes the data to a temp file deleted
        // when the JVM exits, starts a new service over it and remembers that service in own.
        AdService service = AppRun.adService();
        if (json != null) {
            File data = File.createTempFile("ads", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), json.getBytes("UTF-8"));
            service = own = AdService.start(0, data);
        }
        // All three properties get one address, so the config, the app list and the exit ads come
        // from the same service.
        for (String key : new String[]{"adconfig.url", "applist.url", "exitads.url"}) System.setProperty(key, service.url());
    }

    /** The usual ad data with AdMob ("ca-app-") ids in the config. */
    static String admobData() throws IOException {
        // Reads the data relative to the working directory and prefixes each quoted value
        // beginning with placeholder_. For example, "placeholder_splash_inter" becomes
        // "ca-app-placeholder_splash_inter".
        return new String(Files.readAllBytes(Paths.get("stubs/adservice/ads.json")), "UTF-8")
                .replace("\"placeholder_", "\"ca-app-placeholder_");
    }

    /** Clears what a launch leaves in static fields and the stand-ins, and stops a test's own ad service. */
    static void reset() throws IOException {
        // Stopping comes before nulling own, because serve(null) only rewrites the addresses and
        // would leave a started service running.
        if (own != null) own.stop();
        own = null;
        serve(null);
        Splash_Screen.adConfigs.clear();
        StartActivity.localApps.clear();
        MyApplication.ads.clear();
        // The test-fill flags and the interstitials being shown live in statics of the ad classes
        // and would otherwise carry into the next test.
        com.google.android.gms.ads.AdRequest.testFill = false;
        com.facebook.ads.AdSettings.testFill = false;
        com.google.android.gms.ads.InterstitialAd.showing = null;
        com.facebook.ads.InterstitialAd.showing = null;
    }

    @Before
    @After
    public void clean() throws IOException {
        reset();
    }

    @Test
    public void startsFromLauncherToHome() {
        MainActivity main = AppRun.launchToHome();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
        // The usual data yields three local apps and one ad config with the plain placeholder as
        // its splash interstitial id.
        assertEquals(3, StartActivity.localApps.size());
        assertEquals("placeholder_splash_inter", Splash_Screen.adConfigs.get(0).splashInter);
    }

    @Test
    public void storageRefusedClosesGrantedGoesOn() {
        Splash_Screen refused = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // Splash asks for write and then read storage. Denying both finishes it, and no screen
        // starts after the permission dialog's intent.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        refused.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        shadowOf(refused).getNextStartedActivity(); // the permission dialog
        assertNull(AppRun.nextScreen(refused, 500));

        Splash_Screen granted = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Discards the permission dialog's intent, so the next intent read is the one the grant
        // starts.
        shadowOf(granted).getNextStartedActivity();
        AppRun.grantStorage();
        // Reuses the first run's requested permissions, which match because each splash asks for
        // the same two.
        granted.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(StartActivity.class.getName(), AppRun.nextScreen(granted, 5000).getComponent().getClassName());
        assertEquals(1, Splash_Screen.adConfigs.size());
    }

    @Test
    public void withoutConfigOrAppListGoesOnAfterSevenSeconds() throws IOException {
        // An empty JSON object gives neither a config nor an app list.
        serve("{}");
        AppRun.grantStorage();
        long start = System.currentTimeMillis();
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        Intent toStart = AppRun.nextScreen(splash, 10000);
        // With nothing loaded, the splash still waits at least seven seconds before starting
        // StartActivity. StartActivity then goes straight to MainActivity with no local apps.
        assertTrue(System.currentTimeMillis() - start >= 7000);
        assertTrue(Splash_Screen.adConfigs.isEmpty());
        StartActivity startActivity = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        assertEquals(MainActivity.class.getName(), AppRun.nextScreen(startActivity, 5000).getComponent().getClassName());
        assertTrue(StartActivity.localApps.isEmpty());
    }

    @Test
    public void admobConfigWithoutFillGoesHomeAndTapsRunAtOnce() throws IOException {
        serve(admobData());
        MainActivity main = AppRun.launchToHome();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // AdMob ids give the home screen only the AdMob interstitial. With no fill, a Cut tap
        // starts the pick at once.
        assertNotNull(home.admobInterstitial);
        assertNull(home.facebookInterstitial);
        home.cutButton.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }
}
