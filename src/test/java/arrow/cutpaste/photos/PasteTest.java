/*
 * Walks the paste screen under Robolectric with native graphics. A red 100 by 100 cut is written
 * into the app's Cut folder and a blue background photo is picked. The first test adds the cut, a
 * second photo, a sticker and text, moves and removes the cut, then saves. saveAndCheck is shared:
 * it presses Save, expects the saved toast and an intent whose action names ShareFragment, and
 * compares the JPEG it names with the picture's size. The other tests reach paste from the cut
 * list, and with a Cut path that is a plain file plus an ad config added late. tap idles after
 * each click.
 */
package arrow.cutpaste.photos;

import static app.crop.StickerTouchListenerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.crop.FontCatalog;
import app.editor.screens.CutPhotoFragment;
import app.editor.screens.CutPhotosListFragment;
import app.editor.screens.HomeFragment;
import app.editor.screens.PasteFragment;
import app.editor.screens.ShareFragment;
import app.editor.screens.StickerSheetFragment;
import app.editor.screens.TextSheet;
import app.ui.AdConfig;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;
import selfie.editor.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasteTest {

    /** A one-colour photo (PNG or JPEG by the name) in the given file. */
    static File photo(File file, int w, int h, int color) throws Exception {
        // eraseColor fills every pixel. PNG keeps the colour exactly, while a .jpg name gives
        // quality-90 JPEG that is only near it, which is why later colour checks use ranges.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static File cut(MainActivity main) throws Exception {
        // Always writes cut1.png, so a second call in one test replaces the same file.
        return photo(new File(FileUtils.getInstance().getAppDirectory(main, "Cut"), "cut1.png"), 100, 100, Color.RED);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(MainActivity main) {
        // Unlike CutTest.screen, this does not idle first, so callers idle before reading a new
        // screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    static void touchAll(View view, MotionEvent... events) {
        // Events go straight to the view's dispatchTouchEvent in order, not through the window, so
        // only that view and its listeners see them.
        for (MotionEvent event : events) view.dispatchTouchEvent(event);
    }

    /** Save in the action bar: checks the JPEG of the whole picture and the share screen opened on it. */
    static Bitmap saveAndCheck(MainActivity main, View picture) {
        assertTrue(main.saveItem.isVisible());
        main.onOptionsItemSelected(main.saveItem);
        idle();
        assertEquals(main.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareFragment.class.getName(), share.getAction());
        // The share intent carries the saved path in the frameLayout extra. The file sits directly
        // in the app directory, not in Cut.
        File saved = new File(share.getStringExtra("frameLayout"));
        assertEquals(FileUtils.getInstance().getAppDirectory(main, null), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap out = BitmapFactory.decodeFile(saved.getPath(), options);
        // Decoding fills options.outMimeType, so one decode checks both the format and the size,
        // which must match the picture view exactly.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(picture.getWidth(), out.getWidth());
        assertEquals(picture.getHeight(), out.getHeight());
        return out;
    }

    @Test
    public void pasteFromHome() throws Exception {
        MainActivity main = AppRun.launchToHome();
        File bg = photo(new File(Files.createTempDirectory("paste").toFile(), "bg.jpg"), 400, 200, Color.BLUE);
        cut(main);
        tap(screen(main), R.id.ivPaste);
        AppRun.pickFromGallery(main, bg);
        PasteFragment paste = (PasteFragment) screen(main);
        // Waits up to five seconds for the paste screen's adapter, then idles once more so its
        // rows exist before being clicked.
        AppRun.idleUntil(() -> paste.adapter != null, 5000);
        idle();
        View picture = paste.mainLayout;
        // The 400 by 200 background keeps the picture at 2:1 within 0.02, filling the available
        // viewSize along one side.
        assertEquals(2f, (float) picture.getWidth() / picture.getHeight(), 0.02f);
        assertTrue(picture.getWidth() == paste.viewSize.x || picture.getHeight() == paste.viewSize.y);

        tap(paste, R.id.ivPaste);
        // The first paste tap opens the cut list, marked by TRUE under the action_settings tag.
        assertEquals(Boolean.TRUE, paste.recyclerView.getTag(R.string.action_settings));
        int children = paste.mainLayout.getChildCount();
        paste.recyclerView.getChildAt(0).findViewById(R.id.cont).performClick();
        idle();
        // The chosen cut lands at index children - 1, just under what was last before, and shows
        // the 100-pixel-wide cut bitmap.
        ImageView cutOut = (ImageView) paste.mainLayout.getChildAt(children - 1);
        assertEquals(100, ((BitmapDrawable) cutOut.getDrawable()).getBitmap().getWidth());
        tap(paste, R.id.ivAddPhoto);
        AppRun.pickFromGallery(main, bg);
        // The added photo is one more child, so together with the cut the count grows by two.
        assertEquals(children + 2, paste.mainLayout.getChildCount());

        tap(paste, R.id.ivSticker);
        StickerSheetFragment stickers = (StickerSheetFragment) paste.getChildFragmentManager().findFragmentByTag(StickerSheetFragment.class.getName());
        // The sheet opens as a child fragment tagged with its class name and first lists 13
        // entries. Entry 1 opens Bunny with 10 stickers, and picking entry 2 there puts a
        // DrawableSticker first in stickerView.
        assertEquals(13, stickers.stickerList.getAdapter().getItemCount());
        stickers.stickerList.getChildAt(1).findViewById(R.id.frame).performClick();
        idle();
        assertEquals("Bunny", stickers.categoryName.getText().toString());
        assertEquals(10, stickers.stickerList.getAdapter().getItemCount());
        stickers.stickerList.getChildAt(2).findViewById(R.id.frame).performClick();
        idle();
        assertTrue(paste.stickerView.getStickers().get(0) instanceof DrawableSticker);

        // Text of only spaces adds nothing, so the two passes leave one DrawableSticker and one
        // TextSticker.
        for (String typed : new String[]{"   ", "Hi"}) {
            tap(paste, R.id.ivText);
            TextSheet text = (TextSheet) paste.getChildFragmentManager().findFragmentByTag(TextSheet.class.getName());
            text.textInput.setText(typed);
            text.colorList.getChildAt(3).findViewById(R.id.cont).performClick();
            text.fontList.getChildAt(2).findViewById(R.id.cont).performClick();
            // Font row 2 selects the catalog's third path, and colour row 3 gives the paint
            // 0xFFFFEB3B.
            assertEquals(FontCatalog.fontPaths.get(2), text.fontPath);
            text.doneButton.performClick();
            idle();
        }
        assertEquals(2, paste.stickerView.getStickers().size());
        TextSticker sticker = (TextSticker) paste.stickerView.getStickers().get(1);
        assertEquals("Hi", sticker.text);
        assertEquals(0xFFFFEB3B, sticker.textPaint.getColor());
        assertNotNull(sticker.textPaint.getTypeface());

        // One finger drags (half the finger's way at scale 0.5); a double tap (downs within 200 ms of
        // the wall clock) removes the image.
        touchAll(cutOut, touch(MotionEvent.ACTION_DOWN, 50, 50), touch(MotionEvent.ACTION_MOVE, 70, 50), touch(MotionEvent.ACTION_UP, 70, 50));
        assertEquals(10f, cutOut.getTranslationX(), 0.01f);
        // Sleeping 250 ms puts the next down more than 200 ms after the drag's down, so only the
        // two downs that follow count as a double tap.
        Thread.sleep(250);
        touchAll(cutOut, touch(MotionEvent.ACTION_DOWN, 50, 50), touch(MotionEvent.ACTION_UP, 50, 50), touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(-1, paste.mainLayout.indexOfChild(cutOut));

        int corner = saveAndCheck(main, picture).getPixel(2, 2);
        // The corner at (2,2) should still be the blue background, allowing for JPEG error.
        assertTrue(Color.blue(corner) > 240 && Color.red(corner) < 15 && Color.green(corner) < 15);

        main.onBackPressed();
        idle();
        // The first back only closes the open cut list, resetting the tag to FALSE and staying on
        // this screen; the second back returns home.
        assertEquals(Boolean.FALSE, paste.recyclerView.getTag(R.string.action_settings));
        assertSame(paste, screen(main));
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void pasteFromACut() throws Exception {
        MainActivity main = AppRun.launchToHome();
        File bg = photo(new File(Files.createTempDirectory("paste").toFile(), "bg.jpg"), 400, 200, Color.BLUE);
        File cut = cut(main);
        tap(screen(main), R.id.ivCutList);
        CutPhotosListFragment list = (CutPhotosListFragment) screen(main);
        AppRun.idleUntil(() -> list.photoAdapter != null, 5000);
        idle();
        // Picking the one saved cut opens the cut screen. Pasting from it passes the cut's path on
        // and shows the 100-wide cut over the 400-wide background bitmap.
        list.photoList.getChildAt(0).findViewById(R.id.cont).performClick();
        idle();
        CutPhotoFragment cutScreen = (CutPhotoFragment) screen(main);
        tap(cutScreen, R.id.ivPaste);
        AppRun.pickFromGallery(main, bg);
        PasteFragment paste = (PasteFragment) screen(main);
        assertEquals(cut.getPath(), paste.cutPicPath);
        assertEquals(100, ((BitmapDrawable) paste.mainImage.getDrawable()).getBitmap().getWidth());
        assertEquals(400, paste.bitmap.getWidth());
    }

    /** A Cut folder that cannot be listed, and an AdMob config that came after the screen was made. */
    @Test
    public void pasteWithAnUnlistableCutFolderAndALateAdConfig() throws Exception {
        AppRun.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File cuts = FileUtils.getInstance().getAppDirectory(main, "Cut");
        // The Cut directory becomes a plain file, so there is nothing to list. The screen must
        // still finish loading, shown by the progress bar turning GONE within five seconds.
        assertTrue(cuts.delete() && cuts.createNewFile());
        tap(screen(main), R.id.ivPaste);
        AppRun.pickFromGallery(main, photo(new File(Files.createTempDirectory("paste").toFile(), "bg.jpg"), 400, 200, Color.BLUE));
        PasteFragment paste = (PasteFragment) screen(main);
        assertTrue(AppRun.idleUntil(() -> paste.progressBar.getVisibility() == View.GONE, 5000));

        // This config, with an interstitial id, is added only after the screen exists, and Save
        // must still reach the share screen. The finally block empties the static list for later
        // tests even if a check fails.
        AdConfig late = new AdConfig();
        late.baseInter = "ca-app-placeholder_base_inter";
        Splash_Screen.adConfigs.add(late);
        try {
            saveAndCheck(main, paste.mainLayout);
        } finally {
            Splash_Screen.adConfigs.clear();
        }
    }
}
