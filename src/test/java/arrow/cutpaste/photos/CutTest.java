/*
 * Drives the cut flow under Robolectric with native graphics. A solid-colour PNG written by photo
 * is fed to the gallery pick. The crop screen is drawn once so CropView has a size, traceSquare
 * feeds it synthetic touches, and the dialog that follows a closed outline either saves or
 * cancels. The first test follows the saved PNG through the paste screen and back to Delete, the
 * second checks how a tall photo fits and when an outline closes, and the third calls FileUtils
 * decoding directly. The helpers keep no state, and each test reads the current screen again
 * through screen after every step.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.crop.CropView;
import app.editor.screens.CropFragment;
import app.editor.screens.CutPhotoFragment;
import app.editor.screens.PasteFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import selfie.editor.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Cut: pick a photo, trace an outline on CropView, Crop writes the cut as a PNG; Delete; paste it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a w by h bitmap filled with color as a lossless PNG into a new file under tmp, so it
     * decodes back to exactly color. TemporaryFolder.newFile throws if the name already exists, so
     * each call in one test needs its own name.
     */
    static File photo(TemporaryFolder tmp, String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Idles the main looper first so pending fragment transactions and posted work have run, then
     * returns whatever fragment fills content_main. Callers cast the result to the screen they
     * expect, so landing on a different screen fails as a ClassCastException.
     */
    static Fragment screen(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The display draws the window once, as a device does before the user touches it. */
    private static CropView shownCropView(MainActivity main) {
        // Drawing the decor view into a throwaway bitmap of its own size runs every view's draw
        // pass before the first touch. The window must already be laid out, because a zero width
        // or height makes createBitmap throw.
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((CropFragment) screen(main)).cropView;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0. The event is recycled right
        // after dispatch, so the view must not hold on to it.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Traces the square (l,t)-(r,b) clockwise in 16 points, the finger lifting short of the start. */
    private static void traceSquare(View v, float l, float t, float r, float b) {
        // Worked example with (20,100)-(60,140), as in the second test: down at (20,100); top edge
        // to x 30, 40, 50, 60; right edge to y 110 to 140; bottom edge back to x 50 to 20; left
        // edge only to y 130 and 120; then up at (20,110). That is 1 + 14 + 1 = 16 points.
        touch(v, MotionEvent.ACTION_DOWN, l, t);
        for (int i = 1; i <= 4; i++) touch(v, MotionEvent.ACTION_MOVE, l + (r - l) * i / 4, t);
        for (int i = 1; i <= 4; i++) touch(v, MotionEvent.ACTION_MOVE, r, t + (b - t) * i / 4);
        for (int i = 1; i <= 4; i++) touch(v, MotionEvent.ACTION_MOVE, r - (r - l) * i / 4, b);
        // The left edge takes only two of its four steps, so the last moves stay clear of the
        // start point.
        for (int i = 1; i < 3; i++) touch(v, MotionEvent.ACTION_MOVE, l, b - (b - t) * i / 4);
        touch(v, MotionEvent.ACTION_UP, l, t + (b - t) / 4);
    }

    /**
     * Returns the latest dialog Robolectric recorded. After a closed outline this is the crop
     * dialog, whose positive button saves and whose neutral button cancels.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void cutsTracedOutlineToPngThenPastesAndDeletesIt() throws Exception {
        MainActivity main = AppRun.launchToHome();
        main.findViewById(R.id.ivCut).performClick();
        AppRun.pickFromGallery(main, photo(tmp, "photo.png", 400, 200, Color.RED));
        // A 400 by 200 photo is 2:1, so the crop area keeps its parent's full width and half that
        // width as its height.
        CropFragment crop = (CropFragment) screen(main);
        View area = (View) crop.rootLayout.getParent();
        assertEquals(area.getWidth(), crop.rootLayout.getWidth());
        assertEquals(area.getWidth() / 2, crop.rootLayout.getHeight());

        CropView cropView = shownCropView(main);
        int w = cropView.getWidth(), h = cropView.getHeight();
        // The square runs from a quarter to three quarters of each side of the view, in the view's
        // own pixels.
        traceSquare(cropView, w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        CutPhotoFragment cut = (CutPhotoFragment) screen(main);
        File png = new File(cut.savedPath);
        assertEquals(FileUtils.getInstance().getAppDirectory(main, "Cut"), png.getParentFile());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(png));
        // The saved PNG takes the view's size, not the photo's. Its centre lies inside the square
        // and is opaque red, while points near the left edge and the bottom-right corner lie
        // outside it and are fully transparent.
        assertEquals(w, saved.getWidth());
        assertEquals(h, saved.getHeight());
        int inside = saved.getPixel(w / 2, h / 2);
        assertTrue(Color.alpha(inside) > 240 && Color.red(inside) > 240 && Color.blue(inside) < 10);
        assertEquals(0, Color.alpha(saved.getPixel(2, h / 2)));
        assertEquals(0, Color.alpha(saved.getPixel(w - 3, h - 3)));
        assertTrue(main.deleteItem.isVisible());

        cut.pasteImage.performClick();
        AppRun.pickFromGallery(main, photo(tmp, "background.png", 300, 300, Color.BLUE));
        PasteFragment paste = (PasteFragment) screen(main);
        // Pasting from the cut screen passes its saved path to the paste screen unchanged.
        assertEquals(cut.savedPath, paste.cutPicPath);

        // the user spends a moment on the paste screen (file names hold the second), then comes back
        Thread.sleep(1000);
        main.onBackPressed();
        cut = (CutPhotoFragment) screen(main);
        // Coming back keeps the same path and still one file in Cut, so returning does not save a
        // second copy under a new name.
        assertEquals(png.getPath(), cut.savedPath);
        assertEquals(1, png.getParentFile().list().length);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.actionDelete));
        // Delete empties the Cut folder and returns to the crop screen.
        assertEquals(0, png.getParentFile().list().length);
        assertTrue(screen(main) instanceof CropFragment);
    }

    @Test
    public void cropScreenFitsTallPhotoAndClosesOutline() throws Exception {
        AppRun.grantStorage();
        // Building MainActivity directly and calling showCropFragment skips the home screen. A 100
        // by 400 photo is 1:4, so the area keeps the full height and a quarter of it as width.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showCropFragment(photo(tmp, "tall.png", 100, 400, Color.GREEN).getPath());
        CropFragment crop = (CropFragment) screen(main);
        View area = (View) crop.rootLayout.getParent();
        assertEquals(area.getHeight(), crop.rootLayout.getHeight());
        assertEquals(area.getHeight() / 4, crop.rootLayout.getWidth());

        // a lift after 12 points leaves the outline open; a touch within 3 px of the start closes it
        CropView view = shownCropView(main);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, 10 + i * 2, 10 + i * 5);
        touch(view, MotionEvent.ACTION_UP, 10, 70);
        // The down, ten moves and the up make the 12 points. The lift lands 60 px below the start,
        // so drawing goes on and no dialog appears.
        assertEquals(12, CropView.points.size());
        assertTrue(view.drawing);
        assertNull(ShadowAlertDialog.getLatestDialog());
        touch(view, MotionEvent.ACTION_DOWN, 12, 12);
        assertFalse(view.drawing);
        // Closing appends the first point again as index 12 rather than the touch at (12,12).
        assertEquals(new Point(10, 10), CropView.points.get(12));

        // Cancel clears the outline; the next one closes back to its own start
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the cancel's posted work run. CropView.points is static, so it is read
        // through the class rather than the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CropView.points.isEmpty());
        assertTrue(view.drawing);
        traceSquare(view, 20, 100, 60, 140);
        assertFalse(view.drawing);
        // The 16 traced points plus the repeated start make 17, and the last one equals (20,100).
        assertEquals(17, CropView.points.size());
        assertEquals(new Point(20, 100), CropView.points.get(16));
        assertTrue(dialog().isShowing());

        // the save folder cannot hold a Cut folder: the cut still shows, and no file is named
        File saveFolder = new File(FileUtils.getInstance().getPicturesDirPath());
        // The pictures directory is replaced by a plain file, so no Cut folder can be made inside
        // it. The positive button still opens the cut screen, but savedPath stays null.
        assertTrue(saveFolder.delete() && saveFolder.createNewFile());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(((CutPhotoFragment) screen(main)).savedPath);
    }

    @Test
    public void decodingClosesItsFilesAndAnUndecodableRotatedPhotoGivesNull() throws Exception {
        FileUtils files = FileUtils.getInstance();
        String path = photo(tmp, "photo.png", 40, 20, Color.RED).getPath();
        // Counts this process's open descriptors through /proc/self/fd, which exists only on
        // Linux. Thirty decodes that each left a file open would add 30, so a rise under 20 leaves
        // room for unrelated descriptors.
        int open = new File("/proc/self/fd").list().length;
        // A 100 by 100 target keeps the 40-pixel width, so a smaller picture is not scaled up.
        for (int i = 0; i < 30; i++) assertEquals(40, files.decodeSampled(path, 100, 100, 0).getWidth());
        assertTrue(new File("/proc/self/fd").list().length < open + 20);

        // a JPEG holding only an EXIF block that turns it a quarter (orientation 6)
        File rotated = tmp.newFile("rotated.jpg");
        Files.write(rotated.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
                0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9});
        // With no image data after the EXIF block, decodeUpright returns null rather than rotating
        // nothing.
        assertNull(files.decodeUpright(rotated.getPath(), 100, 100));
    }
}
