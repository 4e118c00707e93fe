/*
 * Opens the crop screen through the home Cut button with a small JPEG, then follows its Help menu
 * item to SubActivity. The test builds SubActivity itself from the intent MainActivity starts. It
 * then checks that the window is full screen with no action bar, that the video view gets the
 * app's raw cutpast resource and is started, and that the completion listener finishes the
 * activity.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.WindowManager;

import app.editor.screens.CropFragment;
import app.editor.screens.HelpFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import caltenor.com.selfiecameraeditorapp.ui.SubActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** Help: the crop screen's Help item plays the help video full screen and leaves when it ends. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsHelpVideoFullScreenAndClosesAtTheEnd() throws Exception {
        // Any small picture works, since only the screen change matters here.
        File photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = AppRun.launchToHome();
        main.findViewById(R.id.ivCut).performClick();
        AppRun.pickFromGallery(main, photo);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof CropFragment);
        assertTrue(main.helpItem.isVisible());

        main.onOptionsItemSelected(main.helpItem);
        // Help starts an activity rather than swapping a fragment, so Robolectric only records the
        // intent; building SubActivity from it is what runs the help screen.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, AppRun.nextScreen(main, 1000)).setup().get();
        HelpFragment help = (HelpFragment) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue((sub.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(sub.getSupportActionBar().isShowing());
        ShadowVideoView video = shadowOf(help.videoView);
        assertEquals("android.resource://arrow.cutpaste.photos/" + R.raw.cutpast, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The listener is called with a null player, so it must not depend on the MediaPlayer
        // argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(sub.isFinishing());
    }
}
