package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.editor.screens.HomeFragment;
import caltenor.com.selfiecameraeditorapp.StartActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsFromLauncherToHome() {
        MainActivity main = AppRun.launchToHome();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
        assertEquals(3, StartActivity.localApps.size());
    }
}
