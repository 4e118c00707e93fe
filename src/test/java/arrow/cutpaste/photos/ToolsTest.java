/*
 * Checks the More tools screen's filter, frame, sticker and meme tools with native graphics, so
 * drawing and JPEG coding give real pixels. Each tool test launches home, opens More tools, taps a
 * tool and picks a blue 300x200 JPEG through the gallery, then inspects the fragment that opens;
 * saving is followed to the share screen intent, whose "frameLayout" extra names the written JPEG.
 * Two more tests call FilterEffect formatting and FrameFragment.fitSize directly, one with a
 * swapped FilterCatalog.filters that it restores afterwards.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.crop.FrameTable;
import app.editor.screens.FilterFragment;
import app.editor.screens.FrameFragment;
import app.editor.screens.PasteFragment;
import app.editor.screens.ShareFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import caltenor.com.selfiecameraeditorapp.ui.SubActivity;
import selfie.editor.filter.FilterCatalog;
import selfie.editor.filter.FilterEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** More tools: filter, frames, stickers and memes, each through the gallery pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    /**
     * Expected prefix of a chained filter's config; it ends in a space because the chained
     * parameters follow it directly.
     */
    private static final String BASE = "@beautify face 1 480 640 ";

    /**
     * Each photo goes in a folder that JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A pure blue image lets blue() tell whether the picked photo is still under a filter or
        // frame; quality 95 keeps the colour near pure blue.
        b.eraseColor(Color.BLUE);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    private static Fragment current(MainActivity main) {
        // 100 ms of idling lets pending fragment transactions commit before content_main is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Taps a tool of the More tools screen and picks the photo in the gallery. */
    private Fragment tool(MainActivity main, int id) throws Exception {
        // Flushes the More tools screen first, so the tapped view exists.
        current(main);
        main.findViewById(id).performClick();
        AppRun.pickFromGallery(main, photo());
        return current(main);
    }

    /** Checks the share screen opened in SubActivity for a JPEG and returns that image. */
    private static Bitmap savedJpeg(MainActivity main) throws Exception {
        // The share screen is addressed by action, which carries the ShareFragment class name, and
        // the saved file's path comes in the "frameLayout" extra.
        Intent next = AppRun.nextScreen(main, 3000);
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), next.getAction());
        byte[] jpeg = Files.readAllBytes(new File(next.getStringExtra("frameLayout")).toPath());
        // A JPEG starts with bytes FF D8; masking with 0xFF undoes byte sign extension, so FF, D8
        // give (0xFF << 8) | 0xD8 = 0xFFD8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static boolean blue(int c) {
        // Loose bounds (blue above 200, red below 60) allow for JPEG and filter rounding.
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    @Test
    public void filterPickedAndSaved() throws Exception {
        MainActivity main = AppRun.launchToHome();
        main.findViewById(R.id.ivMoreTools).performClick();
        FilterFragment filter = (FilterFragment) tool(main, R.id.tvFilter);
        // Draws the GL view into a bitmap of its own size; a blue centre shows the picked photo
        // reached the view.
        Bitmap shown = Bitmap.createBitmap(filter.glView.getWidth(), filter.glView.getHeight(), Bitmap.Config.ARGB_8888);
        filter.glView.draw(new Canvas(shown));
        assertTrue(blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertEquals(FilterCatalog.effects.length, filter.overlayList.getAdapter().getItemCount());
        // The fourth row of the list; its thumbnail must have loaded.
        View mono = filter.overlayList.getChildAt(3);
        assertNotNull(((ImageView) mono.findViewById(R.id.filter_thumb_image)).getDrawable());

        mono.performClick();
        // Choosing an effect sets the config to BASE followed by that effect's format.
        assertEquals(BASE + FilterCatalog.effects[3].format, filter.glView.getFilterConfig());
        main.onOptionsItemSelected(main.saveItem);
        // While a save runs, the progress view shows and a tap on another effect must leave the
        // config unchanged.
        assertEquals(View.VISIBLE, filter.progressView.getVisibility());
        filter.overlayList.getChildAt(1).performClick();
        assertEquals(BASE + FilterCatalog.effects[3].format, filter.glView.getFilterConfig());
        Bitmap saved = savedJpeg(main);
        // Once the share screen has been started, the progress view is gone again.
        assertEquals(View.GONE, filter.progressView.getVisibility());
        assertTrue(blue(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void framePickedAndSaved() throws Exception {
        MainActivity main = AppRun.launchToHome();
        main.findViewById(R.id.ivMoreTools).performClick();
        FrameFragment frame = (FrameFragment) tool(main, R.id.tvFrames);
        assertEquals(FrameTable.overlayFrames.length, frame.overlayList.getAdapter().getItemCount());
        assertNull(frame.overlayImage.getDrawable());
        // The frame area takes the photo's 300:200 = 1.5 shape, within 0.02 for rounding.
        assertEquals(1.5f, (float) frame.mainFrame.getWidth() / frame.mainFrame.getHeight(), 0.02f);

        // The third frame is chosen; before that, the overlay has no drawable.
        frame.overlayList.getChildAt(2).performClick();
        assertNotNull(frame.overlayImage.getDrawable());
        main.onOptionsItemSelected(main.saveItem);
        Bitmap saved = savedJpeg(main);
        // The saved image is the frame area's size, not the photo's.
        assertEquals(frame.mainFrame.getWidth(), saved.getWidth());
        assertTrue(blue(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        // A pixel one in from the left edge is red-heavy, unlike the blue photo, so the frame was
        // drawn into the saved JPEG.
        assertTrue(Color.red(saved.getPixel(1, saved.getHeight() / 2)) > 150);
    }

    @Test
    public void stickersAndMemesOpenPasteInTheirMode() throws Exception {
        MainActivity main = AppRun.launchToHome();
        main.findViewById(R.id.ivMoreTools).performClick();
        PasteFragment stickers = (PasteFragment) tool(main, R.id.tvStickers);
        // Stickers mode is titled "sticker" and leaves only the sticker button; the text, paste
        // and add-photo buttons are gone.
        assertEquals(main.getString(R.string.sticker), main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, stickers.stickerButton.getVisibility());
        assertEquals(View.GONE, stickers.textButton.getVisibility());
        assertEquals(View.GONE, stickers.pasteButton.getVisibility());
        assertEquals(View.GONE, stickers.addPhotoButton.getVisibility());

        // Back returns to More tools, so the memes tool can be tapped there.
        main.onBackPressed();
        PasteFragment memes = (PasteFragment) tool(main, R.id.tvMemes);
        // Memes mode is titled memeCreator and leaves only the text button.
        assertEquals(main.getString(R.string.memeCreator), main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, memes.textButton.getVisibility());
        assertEquals(View.GONE, memes.stickerButton.getVisibility());
        assertEquals(View.GONE, memes.pasteButton.getVisibility());
        assertEquals(View.GONE, memes.addPhotoButton.getVisibility());
    }

    @Test
    public void filterFormatsAndChainsOnTheBaseFilter() throws Exception {
        FilterEffect base = new FilterEffect(0, "Filter", true);
        // A base filter with no parameters formats to the empty string; after setParams it formats
        // to BASE plus the parameters.
        assertEquals("", base.formatValue());
        base.setParams("@adjust hue 30");
        assertEquals(BASE + "@adjust hue 30", base.formatValue());
        // A filter with a fixed format ignores setParams.
        FilterEffect fixed = new FilterEffect(0, "Mono", "@adjust saturation 0", true);
        fixed.setParams("@adjust hue 30");
        assertEquals("@adjust saturation 0", fixed.formatValue());
        // Ranged formats fill %.1f from currentValue, so 0.8 gives "0.8".
        FilterEffect ranged = new FilterEffect(0, "Bright", "@adjust brightness %.1f", 0.5f, 0f, 1f);
        ranged.currentValue = 0.8f;
        assertEquals("@adjust brightness 0.8", ranged.formatValue());
        FilterEffect vignette = new FilterEffect(0, "Vignette", "@vignette %.1f %.1f", 0.5f, 0f, 1f);
        // The vignette format gets two numbers and the first is not the current value: 0.5 gives
        // "1.0 0.5", and 0.2 gives "0.3 0.2".
        assertEquals("@vignette 1.0 0.5", vignette.formatValue());
        vignette.currentValue = 0.2f;
        assertEquals("@vignette 0.3 0.2", vignette.formatValue());

        FilterEffect[] catalog = FilterCatalog.filters;
        // FilterCatalog.filters is static, so the swap reaches the fragment, and the finally block
        // puts the original back so other tests see the full catalog.
        FilterCatalog.filters = new FilterEffect[]{catalog[0], vignette, new FilterEffect(0, "None", "", true)};
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Opens FilterFragment directly with a photo path, with no gallery pick.
            main.replaceFragment(FilterFragment.class.getName(), null, FilterFragment.newInstance(photo().getPath()));
            FilterFragment filter = (FilterFragment) current(main);
            // Calls the adapter's listener as a tap would; with the swapped catalog, the vignette
            // entry's default text " @vignette 1.0 0.5" follows BASE and the effect's format.
            filter.filterAdapter.listener.onResult(FilterCatalog.effects[3]);
            assertEquals(BASE + FilterCatalog.effects[3].format + " @vignette 1.0 0.5", filter.glView.getFilterConfig());
            // Choosing effects[0] leaves only the vignette part, and the intensity is 1.
            filter.filterAdapter.listener.onResult(FilterCatalog.effects[0]);
            assertEquals("@vignette 1.0 0.5", filter.glView.getFilterConfig());
            assertEquals(1f, filter.glView.getFilterIntensity(), 0f);
        } finally {
            FilterCatalog.filters = catalog;
        }
    }

    @Test
    public void frameFitsPhotoIntoItsArea() {
        FrameFragment frame = new FrameFragment();
        // A 4000x3000 photo in a 1080x1920 area is width-bound: 1080 wide and 1080 * 3000 / 4000 =
        // 810 high; in 1080x600 it is height-bound: 600 high and 600 * 4000 / 3000 = 800 wide.
        assertEquals(new Point(1080, 810), frame.fitSize(new Point(4000, 3000), new Point(1080, 1920)));
        assertEquals(new Point(800, 600), frame.fitSize(new Point(4000, 3000), new Point(1080, 600)));
    }
}
