/*
 * Robolectric tests of StickerTouchListener: translateWithinBounds clamping, pinch scaling and
 * rotation limits, and double-tap timing through onTouch. touch builds multi-pointer events, and
 * child builds a view laid out inside a FrameLayout, since no layout pass runs on its own here.
 */
package app.crop;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerTouchListenerTest {

    /** A touch event with one pointer per (x, y) pair, ids 0, 1... */
    public static MotionEvent touch(int action, float... xy) {
        // An odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Both times are 0; after the pointers come meta and button state 0, precision 1 by 1,
        // then device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static View child(int parentWidth, int parentHeight, int width, int height) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(width, height));
        parent.layout(0, 0, parentWidth, parentHeight);
        // Laid out explicitly at the parent's origin so getWidth and getHeight hold the given
        // size.
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void dragIsClampedToAThirdOfTheViewOrTheParentsFreeSpace() {
        // The view is as large as its parent, so there is no free space and the bound is a third
        // of 300, 100 each way.
        View view = child(300, 300, 300, 300);
        StickerTouchListener.translateWithinBounds(view, 60, -40);
        assertEquals(60f, view.getTranslationX(), 0.01f);
        assertEquals(-40f, view.getTranslationY(), 0.01f);
        // Translations add up: 60 plus 40 reaches 100, and a further 500 stays at 100.
        StickerTouchListener.translateWithinBounds(view, 40, 0); // lands exactly on the limit
        assertEquals(100f, view.getTranslationX(), 0.01f);
        StickerTouchListener.translateWithinBounds(view, 500, -500);
        assertEquals(100f, view.getTranslationX(), 0.01f);
        assertEquals(-100f, view.getTranslationY(), 0.01f);

        // Scaled down, the parent's free space is added: 1000 - 150 + 50 across, 400 - 150 + 50 down.
        view = child(1000, 400, 300, 300);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        StickerTouchListener.translateWithinBounds(view, -5000, 5000);
        assertEquals(-900f, view.getTranslationX(), 0.01f);
        assertEquals(300f, view.getTranslationY(), 0.01f);
    }

    @Test
    public void twoFingersScaleWithinLimitsAndRotateWithinHalfATurn() {
        View view = child(1000, 1000, 200, 200);
        StickerTouchListener listener = new StickerTouchListener();
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 50, 100));
        // The pointer index is packed into the action from bit 8 up, so this is pointer 1 going
        // down.
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 100, 150, 100));
        // The span grows from 100 to 150, hence scale 1.5.
        listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 25, 100, 175, 100));
        assertEquals(1.5f, view.getScaleX(), 0.01f);
        // Further moves at span 200 must stop at 3.5, the upper limit.
        for (int i = 0; i < 3; i++) listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
        assertEquals(3.5f, view.getScaleX(), 0.01f);
        assertEquals(3.5f, view.getScaleY(), 0.01f);
        // Pinching to span 50 must stop at 0.2, the lower limit.
        for (int i = 0; i < 6; i++) listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 75, 100, 125, 100));
        assertEquals(0.2f, view.getScaleX(), 0.01f);
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 75, 100, 125, 100));
        listener.onTouch(view, touch(MotionEvent.ACTION_UP, 75, 100));

        // A quarter turn at the same span, three times: 90, 180, then 270 kept as -90.
        view.setScaleX(1);
        // Scale is reset so the rotation part can check at the end that turning alone leaves it at
        // 1.
        view.setScaleY(1);
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 50, 100));
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 100, 150, 100));
        float[] rotations = {90, 180, -90};
        for (float expected : rotations) {
            // Each move turns the finger pair from horizontal to vertical at the same span of 100,
            // adding 90 degrees to the last rotation.
            listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 100, 50, 100, 150));
            assertEquals(expected, view.getRotation(), 0.01f);
        }
        assertEquals(1f, view.getScaleX(), 0.01f);
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 50, 100, 150));
        listener.onTouch(view, touch(MotionEvent.ACTION_UP, 100, 50));

        // A third finger comes and goes: the two still down go on scaling (span 100 -> 150).
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 50, 100));
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 100, 150, 100));
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 50, 100, 150, 100, 100, 300));
        // Index 2 lifts, so pointers 0 and 1 remain, still 100 apart as when the pinch began.
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_UP | (2 << 8), 50, 100, 150, 100, 100, 300));
        listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 25, 100, 175, 100));
        assertEquals(1.5f, view.getScaleX(), 0.01f);
    }

    /** Tap times come from the wall clock (System.currentTimeMillis), so the gaps are real pauses. */
    @Test
    public void secondTapWithin200msIsADoubleTap() throws InterruptedException {
        View view = child(300, 300, 300, 300);
        // A one-element array, since the lambda can only capture an effectively final local.
        int[] doubleTaps = {0};
        StickerTouchListener listener = new StickerTouchListener();
        listener.setOnTransformListener(v -> doubleTaps[0]++);
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, touch(MotionEvent.ACTION_UP, 10, 10));
        // Follows at once, well within 200 ms, so this makes the one double tap.
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(1, doubleTaps[0]);
        Thread.sleep(250);
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        Thread.sleep(250);
        // Both downs come 250 ms after the one before, so neither pairs up and the count stays 1.
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(1, doubleTaps[0]);
    }
}
