/*
 * Checks the exit screen against the ad service from AppRun. The list fills with the two exit apps
 * the service returns. Tapping a row asks first, then opens that app's store page and reports the
 * click. Yes and no both finish the activity, but only yes broadcasts ACTION_CLOSE. setUp runs
 * before each test: it points exitads.url at this service and empties the static exit-ad list, so
 * the list cannot come from an earlier launch's data.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adservice.AdService;
import caltenor.com.selfiecameraeditorapp.StartActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitActivityTest {
    /**
     * The service whose click counts the test reads, set in setUp.
     */
    private AdService ads;

    @Before
    public void setUp() {
        ads = AppRun.adService();
        // this sandbox's service, before ExitActivity reads exitads.url (another sandbox may have set it)
        System.setProperty("exitads.url", ads.url());
        StartActivity.AdData.setArrAdDataExit(new ArrayList<>());
    }

    @Test
    public void listsExitAdsOpensStoreCountsClickAndClosesOnYes() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ListView list = exit.findViewById(R.id.listView1);
        // The list loads in the background, so the test idles for up to ten seconds until the
        // adapter holds both apps.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Collage Maker", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        assertEquals("Make collages of your photos",
                ((TextView) row.findViewById(R.id.appdescription)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.apprating)).getDrawable());

        // Reading the count before the tap means the check below needs exactly one more click,
        // whatever was recorded earlier.
        int before = ads.clicks("com.example.collagemaker");
        list.performItemClick(row, 1, 1);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts a store intent for the row's package. The click reaches the service
        // asynchronously, hence the second wait.
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=com.example.collagemaker", store.getDataString());
        assertTrue(AppRun.idleUntil(() -> ads.clicks("com.example.collagemaker") == before + 1, 10000));

        exit.onBackPressed();
        // Back alone does not leave the exit screen; only the buttons finish it.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_CLOSE".equals(i.getAction())));

        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class).setup().get();
        stay.findViewById(R.id.btnno).performClick();
        assertTrue(stay.isFinishing());
        // A second screen answered with no also finishes, but the ACTION_CLOSE count stays at one,
        // so no sends no close broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "ACTION_CLOSE".equals(i.getAction())).count() == 1);
    }
}
