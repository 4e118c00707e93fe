/*
 * Drives the collage screen from a real launch: it cuts a photo, opens the collage editor from the
 * cut screen, and then works each boom-menu piece in menu order by reading the fragment's fields
 * directly. The pieces are 0 a gallery photo, 1 the paste list, 2 stickers, 3 text, and 4 textures
 * and colours. The first test also moves, scales, turns and removes the added photo by touch,
 * saves the frame and walks Back to home. The second checks the frame-sizing arithmetic and that
 * Back closes open panels one at a time before it leaves the screen.
 */
package arrow.cutpaste.photos;

import static app.crop.StickerTouchListenerTest.touch;
import static arrow.cutpaste.photos.PasteTest.idle;
import static arrow.cutpaste.photos.PasteTest.screen;
import static arrow.cutpaste.photos.PasteTest.tap;
import static arrow.cutpaste.photos.PasteTest.touchAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.screens.CollageFragment;
import app.editor.screens.HomeFragment;
import app.editor.screens.StickerSheetFragment;
import app.editor.screens.TextSheet;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * A cut must exist first: PasteTest.cut leaves the cut screen showing, and ivCollage is tapped
     * on that screen. The paste adapter is filled after the screen appears, so the wait on
     * pasteAdapter comes before the final idle, and callers can then read pasteList's children.
     */
    static CollageFragment openCollage(MainActivity main) throws Exception {
        PasteTest.cut(main);
        tap(screen(main), R.id.ivCollage);
        CollageFragment collage = (CollageFragment) screen(main);
        AppRun.idleUntil(() -> collage.pasteAdapter != null, 5000);
        idle();
        return collage;
    }

    /** Opens the boom menu and taps its piece at the index. */
    static void piece(MainActivity main, CollageFragment collage, int index) {
        collage.boomMenu.performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The boom menu shows its pieces as a new layer on top of the activity's content, so the
        // last child of android.R.id.content is taken as that layer. Its first child holds the
        // pieces in menu order, and an index past the last piece makes getChildAt return null.
        ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ((ViewGroup) layer.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    static int background(CollageFragment collage) {
        // Valid only after a plain colour was chosen, because the background must be a
        // ColorDrawable or the cast fails.
        return ((ColorDrawable) collage.bgImage.getBackground()).getColor();
    }

    @Test
    public void collageFromHome() throws Exception {
        MainActivity main = AppRun.launchToHome();
        // A 300x300 photo in a fresh temp folder; it is what the gallery pick returns below.
        File photo = PasteTest.photo(new File(Files.createTempDirectory("collage").toFile(), "p.jpg"), 300, 300, Color.GREEN);
        CollageFragment collage = openCollage(main);
        View frame = collage.mainFrame;
        // The frame keeps a 540:800 shape, so width/height is about 0.675, and the next line
        // checks that one side fills viewSize exactly.
        assertEquals(540f / 800f, (float) frame.getWidth() / frame.getHeight(), 0.01f);
        assertTrue(frame.getWidth() == collage.viewSize.x || frame.getHeight() == collage.viewSize.y);
        assertNotNull(collage.bgImage.getDrawable());

        // Counted before adding. The test expects the picked photo at index children - 1, which is
        // one place below the view that was last before the pick.
        int children = collage.mainFrame.getChildCount();
        piece(main, collage, 0);
        AppRun.pickFromGallery(main, photo);
        ImageView added = (ImageView) collage.mainFrame.getChildAt(children - 1);
        // An intrinsic width of 300 shows the drawable came from the picked 300-pixel file.
        assertEquals(300, added.getDrawable().getIntrinsicWidth());
        piece(main, collage, 1);
        // The action_settings tag serves as a panel's open flag: it is TRUE once the paste list
        // opens and FALSE after Back.
        assertEquals(Boolean.TRUE, collage.pasteList.getTag(R.string.action_settings));
        collage.pasteList.getChildAt(0).findViewById(R.id.cont).performClick();
        idle();
        // Two more children than at the start: the gallery photo and the pasted cut.
        assertEquals(children + 2, collage.mainFrame.getChildCount());
        main.onBackPressed();
        idle();
        assertEquals(Boolean.FALSE, collage.pasteList.getTag(R.string.action_settings));

        piece(main, collage, 2);
        StickerSheetFragment stickers = (StickerSheetFragment) collage.getChildFragmentManager().findFragmentByTag(StickerSheetFragment.class.getName());
        // The first sticker is clicked twice, yet the count below is two with the text at index 1,
        // so the two clicks leave a single sticker.
        stickers.stickerList.getChildAt(0).findViewById(R.id.frame).performClick();
        idle();
        stickers.stickerList.getChildAt(0).findViewById(R.id.frame).performClick();
        idle();
        piece(main, collage, 3);
        TextSheet text = (TextSheet) collage.getChildFragmentManager().findFragmentByTag(TextSheet.class.getName());
        text.textInput.setText("Yo");
        text.doneButton.performClick();
        idle();
        assertEquals(2, collage.stickerView.getStickers().size());
        assertEquals("Yo", ((TextSticker) collage.stickerView.getStickers().get(1)).text);

        piece(main, collage, 4);
        assertEquals(Boolean.TRUE, collage.textureContainer.getTag(R.string.action_settings));
        // The third colour entry clears the image drawable and sets the background to the checked
        // colour value. A texture then restores a drawable and leaves a colour of 0.
        collage.colorList.getChildAt(2).findViewById(R.id.cont).performClick();
        assertNull(collage.bgImage.getDrawable());
        assertEquals(0xFFFF9800, background(collage));
        collage.textureList.getChildAt(1).findViewById(R.id.cont).performClick();
        assertNotNull(collage.bgImage.getDrawable());
        assertEquals(0, background(collage));

        // The added photo: one finger moves it, two fingers scale and turn it, a double tap removes it.
        touchAll(added, touch(MotionEvent.ACTION_DOWN, 50, 50), touch(MotionEvent.ACTION_MOVE, 50, 90), touch(MotionEvent.ACTION_UP, 50, 90));
        // The finger moves 40 pixels down, and the test expects a translation of 20.
        assertEquals(20f, added.getTranslationY(), 0.01f);
        // The pause keeps the next gesture's first touch from pairing with the last UP as a double
        // tap.
        Thread.sleep(250);
        // (1 << 8) puts pointer index 1 in the action's index bits. The fingers start 100 apart on
        // a horizontal line and end 150 apart on a vertical one, which gives the 90-degree turn;
        // for that spread the test expects a scale of 0.75.
        touchAll(added, touch(MotionEvent.ACTION_DOWN, 50, 100), touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 100, 150, 100),
                touch(MotionEvent.ACTION_MOVE, 100, 25, 100, 175), touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 25, 100, 175),
                touch(MotionEvent.ACTION_UP, 100, 25));
        assertEquals(0.75f, added.getScaleX(), 0.01f);
        assertEquals(90f, added.getRotation(), 0.01f);
        Thread.sleep(250);
        // DOWN, UP, DOWN at one spot with no pause forms the double tap, and an index of -1 shows
        // the photo left mainFrame.
        touchAll(added, touch(MotionEvent.ACTION_DOWN, 50, 50), touch(MotionEvent.ACTION_UP, 50, 50), touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(-1, collage.mainFrame.indexOfChild(added));

        // After saving, one Back lands on the collage screen again and a second reaches home.
        PasteTest.saveAndCheck(main, frame);
        main.onBackPressed();
        idle();
        assertSame(collage, screen(main));
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void fitPanelsOnBackAndTextureThenColour() throws Exception {
        MainActivity main = AppRun.launchToHome();
        CollageFragment collage = openCollage(main);
        View frame = collage.mainFrame;
        // In a 1000x400 space the height limits the frame: 400 * 540 / 800 = 270 wide. In 540x2000
        // the width limits it: 540 * 800 / 540 = 800 high.
        collage.viewSize = new Point(1000, 400);
        collage.fitViewToAspect(frame);
        assertEquals(270, frame.getLayoutParams().width);
        assertEquals(400, frame.getLayoutParams().height);
        collage.viewSize = new Point(540, 2000);
        collage.fitViewToAspect(frame);
        assertEquals(540, frame.getLayoutParams().width);
        assertEquals(800, frame.getLayoutParams().height);

        piece(main, collage, 4);
        // A texture is picked first and then a colour; the later colour wins, so there is no
        // drawable and the background holds the second colour entry's value.
        collage.textureList.getChildAt(2).findViewById(R.id.cont).performClick();
        collage.colorList.getChildAt(1).findViewById(R.id.cont).performClick();
        assertNull(collage.bgImage.getDrawable());
        assertEquals(0xFFF44336, background(collage));

        // The paste list opens on top of the texture panel that piece 4 opened. Each Back closes
        // only the top panel, paste list first and then textures, and a third Back leaves for
        // home.
        piece(main, collage, 1);
        main.onBackPressed();
        idle();
        assertEquals(Boolean.FALSE, collage.pasteList.getTag(R.string.action_settings));
        assertEquals(Boolean.TRUE, collage.textureContainer.getTag(R.string.action_settings));
        main.onBackPressed();
        idle();
        assertEquals(Boolean.FALSE, collage.textureContainer.getTag(R.string.action_settings));
        assertSame(collage, screen(main));
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof HomeFragment);
    }
}
