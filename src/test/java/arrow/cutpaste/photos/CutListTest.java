/*
 * Tests the cut list against files placed straight into the app's "Cut" folder. PNGs with content
 * are listed in descending name order, whatever order they were written in, while an empty PNG and
 * a text file are left out. The list shows two columns, and tapping the first opens that cut for
 * viewing without changing the folder. A second test opens the list directly through handleAction:
 * an empty folder gives no items, and a "Cut" entry that is a plain file gives no adapter at all.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.editor.screens.CutPhotoFragment;
import app.editor.screens.CutPhotosListFragment;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import selfie.editor.util.FileUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Cut list: the PNGs of the Cut folder, newest first, in two columns; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutListTest {
    /**
     * Holds the photos before they are moved into the Cut folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File cut(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // Moves a 1x1 red PNG from tmp into dir; renameTo returns false when the move fails, and
        // then the assert fails.
        assertTrue(CutTest.photo(tmp, name, 1, 1, Color.RED).renameTo(f));
        return f;
    }

    private static CutPhotosListFragment openList(MainActivity main) {
        CutPhotosListFragment list = (CutPhotosListFragment) CutTest.screen(main);
        // A GONE progress bar marks the end of loading, and the assert fails if that takes longer
        // than 5 s.
        assertTrue(AppRun.idleUntil(() -> list.progressBar.getVisibility() == View.GONE, 5000));
        return list;
    }

    @Test
    public void listsCutsNewestFirstAndOpensOne() throws Exception {
        MainActivity main = AppRun.launchToHome();
        File dir = FileUtils.getInstance().getAppDirectory(main, "Cut");
        // Written out of name order, so the listing's order comes from the names and not from when
        // the files were written.
        File middle = cut(dir, "IMG_20240102_120000.png");
        File newest = cut(dir, "IMG_20240103_120000.png");
        File oldest = cut(dir, "IMG_20240101_120000.png");
        // A zero-byte PNG whose name sorts above all the others; it is absent from the expected
        // list, as is the text file.
        assertTrue(new File(dir, "IMG_20240104_120000.png").createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());

        main.findViewById(R.id.ivCutList).performClick();
        CutPhotosListFragment list = openList(main);
        assertArrayEquals(new File[]{newest, middle, oldest}, list.photoAdapter.files);
        assertEquals(2, ((GridLayoutManager) list.photoList.getLayoutManager()).getSpanCount());

        // Position 0 is the newest name, and opening it shows that path and its decoded 1-pixel
        // image.
        list.photoList.findViewHolderForAdapterPosition(0).itemView.performClick();
        CutPhotoFragment cut = (CutPhotoFragment) CutTest.screen(main);
        assertEquals(newest.getPath(), cut.savedPath);
        assertEquals(1, cut.resultBitmap.getWidth());
        // All five entries remain, so neither listing nor opening removes anything.
        assertEquals(5, dir.list().length);
    }

    @Test
    public void emptyOrUnreadableCutFolderShowsNoCuts() throws Exception {
        AppRun.grantStorage();
        // Built without the splash, so storage is granted first; handleAction("CUT_LIST") then
        // opens the list directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = FileUtils.getInstance().getAppDirectory(main, "Cut");
        main.handleAction("CUT_LIST");
        assertEquals(0, openList(main).photoAdapter.getItemCount());

        // a Cut entry that is no folder cannot be listed: the list stays without an adapter
        assertTrue(dir.delete() && dir.createNewFile());
        main.onBackPressed();
        main.handleAction("CUT_LIST");
        CutPhotosListFragment list = openList(main);
        assertNull(list.photoAdapter);
    }
}
