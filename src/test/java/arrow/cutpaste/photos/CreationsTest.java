/*
 * Tests the creations screen against images written straight into the app's save folder, with
 * their modified times set to fix the order. The nested MediaStore provider records the saved
 * paths and drops one when it receives a delete by "_data=?", so the delete test can see which
 * media records were removed. open() taps the home screen's creations button and waits for loading
 * to end. current() idles the main looper before it reads the shown fragment. The tests check the
 * empty state, the newest-first three-column grid, tap-to-share, and long-press selection with
 * Back and delete.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.screens.CreationsFragment;
import app.editor.screens.HomeFragment;
import app.editor.screens.ShareFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import selfie.editor.model.RecentItem;
import selfie.editor.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Creations: the save folder's images, tap to share, long press to select and delete, Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /** The device's media store for the test: the paths it holds, deleted by "_data=?". */
    public static class MediaStore extends ContentProvider {
        /**
         * Static so the test can read what the provider holds. saved() adds canonical paths, and
         * the delete test clears the set before launch because it outlives each test.
         */
        static final Set<String> paths = new HashSet<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 only when the selection is exactly "_data=?" and the path was present; any
            // other selection, or a second delete of the same path, returns 0.
            return "_data=?".equals(selection) && paths.remove(args[0]) ? 1 : 0;
        }

        /**
         * No cursor: this provider answers only deletes with results.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes a saved image (width x height) with the given time into the save folder. */
    private static File saved(MainActivity main, String name, int width, int height, long time) throws Exception {
        // Written into the folder PreferenceStore reports, which is the folder the creations
        // screen lists.
        File file = new File(PreferenceStore.shared().getSaveDirectory(main), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size saved as a JPEG at quality 90; only its size and
            // time matter to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modified time sets the order, not the name: a larger time counts as newer.
        file.setLastModified(time);
        // Stored as a canonical path, so the final set comparison uses canonical paths too.
        MediaStore.paths.add(file.getCanonicalPath());
        return file;
    }

    private static Fragment current(MainActivity main) {
        // Runs 100 ms of main-looper work so that pending fragment changes and posted tasks finish
        // before the fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static CreationsFragment open(MainActivity main) {
        current(main);
        // Needs the home screen showing, since the button is looked up on the current content.
        main.findViewById(R.id.ivCreations).performClick();
        CreationsFragment creations = (CreationsFragment) current(main);
        // A GONE loading view marks the end of loading; the wait gives up after 5 s of real time.
        AppRun.idleUntil(() -> creations.loadingView.getVisibility() == View.GONE, 5000);
        current(main);
        return creations;
    }

    @Test
    public void showsNewestFirstInThreeColumnsAndOpensShare() throws Exception {
        MainActivity main = AppRun.launchToHome();
        CreationsFragment creations = open(main);
        // With an empty folder, the empty text shows and the grid is hidden.
        assertEquals(View.VISIBLE, creations.emptyText.getVisibility());
        assertEquals(View.GONE, creations.recyclerView.getVisibility());
        // Back to home, so the next open reloads the folder with the new files.
        main.onBackPressed();

        // By time, tall (3,000,000) comes before square (2,000,000), which comes before wide
        // (1,000,000). notes.txt is no image, so the grid holds three cells.
        File wide = saved(main, "wide.jpg", 320, 160, 1_000_000L);
        File tall = saved(main, "tall.jpg", 160, 320, 3_000_000L);
        File square = saved(main, "square.jpg", 160, 160, 2_000_000L);
        new FileOutputStream(new File(wide.getParentFile(), "notes.txt")).close();
        creations = open(main);
        RecyclerView grid = creations.recyclerView;
        assertEquals(3, grid.getChildCount());
        File[] newestFirst = {tall, square, wide};
        // These are width/height ratios; a cell's height is the column width divided by its ratio,
        // so with a 180-pixel column the tall cell is 360 high.
        float[] ratios = {0.5f, 1f, 2f};
        int column = grid.getWidth() / 3;
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(newestFirst[i].getPath(), ((RecentItem) cell.getTag()).path);
            // One pixel of slack covers the integer division in grid.getWidth() / 3.
            assertEquals(i * column, cell.getLeft(), 1);
            assertEquals((int) (column / ratios[i]), cell.getHeight());
        }

        grid.getChildAt(1).performClick();
        ShareFragment share = (ShareFragment) current(main);
        assertEquals(square.getPath(), share.imagePath);
    }

    @Test
    public void longPressSelectsBackClearsDeleteRemoves() throws Exception {
        // Registered under "media" before launch, and emptied because the set is static.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        MediaStore.paths.clear();
        MainActivity main = AppRun.launchToHome();
        File kept = saved(main, "kept.jpg", 160, 160, 1_000_000L);
        File gone = saved(main, "gone.jpg", 160, 160, 2_000_000L);
        CreationsFragment creations = open(main);
        View first = creations.recyclerView.getChildAt(0);
        // The first cell is gone.jpg, the newer of the two. A long press shows its view_alpha
        // overlay and the delete menu item.
        first.performLongClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_alpha).getVisibility());
        assertTrue(main.deleteItem.isVisible());
        // Back clears the selection but stays on the creations screen, as the three checks below
        // show.
        main.onBackPressed();
        current(main);
        assertEquals(View.INVISIBLE, creations.recyclerView.getChildAt(0).findViewById(R.id.view_alpha).getVisibility());
        assertFalse(main.deleteItem.isVisible());
        assertTrue(current(main) instanceof CreationsFragment);

        creations.recyclerView.getChildAt(0).performLongClick();
        // Delete asks first, and only the positive button removes the selected file and its media
        // record.
        main.onOptionsItemSelected(main.deleteItem);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        current(main);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(Set.of(kept.getCanonicalPath()), MediaStore.paths);
        assertEquals(1, creations.recyclerView.getAdapter().getItemCount());
        assertFalse(main.deleteItem.isVisible());
        main.onBackPressed();
        assertTrue(current(main) instanceof HomeFragment);
    }
}
