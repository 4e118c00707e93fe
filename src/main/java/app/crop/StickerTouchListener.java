/*
 * Turns touch input on one view into drag, pinch-scale and rotation of that view. Every event
 * first goes to a TransformDetector, which calls the inner ScaleListener while two fingers
 * transform; that listener scales, rotates and pans by the focus shift. One-finger drags are
 * handled in onTouch only while no transform runs, and both routes move the view through
 * translateWithinBounds. Two ACTION_DOWN events within 200 ms go to the optional TransformCallback
 * as a double tap.
 */
package app.crop;

import android.view.MotionEvent;
import android.view.View;

public class StickerTouchListener implements View.OnTouchListener {


    // Moves the view by the given distance and clamps its translation to limits derived from its
    // scaled size, widened by the parent's free space when the view is scaled down.
    public static void translateWithinBounds(View view, float distanceX, float distanceY) {
        try {
            float[] newTransform = new float[]{distanceX, distanceY};
            // Touch deltas arrive in the view's own untransformed coordinates; mapping them as
            // vectors through the view matrix applies its scale and rotation but not its
            // translation, so a drag on a rotated view follows the finger's on-screen direction.
            view.getMatrix().mapVectors(newTransform);

            float viewActualWidth = view.getWidth() * view.getScaleX();
            float viewActualHeight = view.getHeight() * view.getScaleY();


            float newTranslationY = view.getTranslationY() + newTransform[1];
            float newTranslationX = view.getTranslationX() + newTransform[0];

            if (view.getScaleX() >= 1) {
                // At scale 1 or more the view may shift by a third of its scaled size each way: a
                // 300 px wide view at scale 1.5 is 450 wide, 450 minus 300 is 150, so translation
                // X is clamped to -150 to 150.
                float overMaxHeight = viewActualHeight - (viewActualHeight / 1.5f);
                float maxTranslationY = overMaxHeight;
                float minTranslationY = -1 * overMaxHeight;
                float underMaxWidth = viewActualWidth - (viewActualWidth / 1.5f);
                float maxTranslationX = underMaxWidth;
                float minTranslationX = -1 * underMaxWidth;

                if (newTranslationX >= minTranslationX && newTranslationX <= maxTranslationX)
                    view.setTranslationX(newTranslationX);
                else if (newTranslationX < minTranslationX)
                    view.setTranslationX(minTranslationX);
                else if (newTranslationX > maxTranslationX)
                    view.setTranslationX(maxTranslationX);

                if (newTranslationY >= minTranslationY && newTranslationY <= maxTranslationY)
                    view.setTranslationY(newTranslationY);
                else if (newTranslationY < minTranslationY) view.setTranslationY(minTranslationY);
                else if (newTranslationY > maxTranslationY) view.setTranslationY(maxTranslationY);

            } else {
                // A scaled-down view also gets the parent's free space: a 600 px wide view at
                // scale 0.5 in a 1000 px parent is 300 wide, with free width 700 and a third of
                // 100, giving limits of -800 to 800.
                final View parent = ((View) view.getParent());
                float freeHeight = parent.getHeight() - viewActualHeight;
                float freeWidth = parent.getWidth() - viewActualWidth;
                float underMinHeight = viewActualHeight - (viewActualHeight / 1.5f);
                float maxTranslationY = freeHeight + underMinHeight;
                float minTranslationY = -1 * (underMinHeight + freeHeight);
                float underMinWidth = viewActualWidth - (viewActualWidth / 1.5f);
                float maxTranslationX = freeWidth + underMinWidth;
                float minTranslationX = -1 * (underMinWidth + freeWidth);

                if (newTranslationX >= minTranslationX && newTranslationX <= maxTranslationX)
                    view.setTranslationX(newTranslationX);
                else if (newTranslationX < minTranslationX)
                    view.setTranslationX(minTranslationX);
                else if (newTranslationX > maxTranslationX) view.setTranslationX(maxTranslationX);
                if (newTranslationY >= minTranslationY && newTranslationY <= maxTranslationY)
                    view.setTranslationY(newTranslationY);
                else if (newTranslationY < minTranslationY) view.setTranslationY(minTranslationY);
                else if (newTranslationY > maxTranslationY) view.setTranslationY(maxTranslationY);

            }
        } catch (Exception e) {
            // Any exception here, such as a parent that is not a View, is printed and swallowed,
            // so touch handling keeps running.
            e.printStackTrace();
        }

    }

    /**
     * Milliseconds allowed between two ACTION_DOWN events, compared against
     * System.currentTimeMillis.
     */
    private final static long DOUBLE_TAP_DT = 200;
    public TransformCallback transformCallback;
    public TransformDetector detector;
    public boolean rotationEnabled = true;
    public boolean scaleEnabled = true;
    public boolean translateEnabled = true;
    public float maxScale = 3.5f;
    public float minScale = 0.2f;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public float startX;
    public float startY;
    public long lastTapTime;

    public StickerTouchListener() {

        // ScaleListener is an inner class, so the detector's callbacks read this listener's enable
        // flags and scale limits directly.
        detector = new TransformDetector(new ScaleListener());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event before the translate check, so pinch and rotate still work
        // when dragging is off; with dragging off, double taps go undetected, yet the event is
        // still consumed.
        detector.handleEvent(v, event);
        if (!translateEnabled) return true;
        int action = event.getAction();
        int pointerIndex;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                activePointerId = event.getPointerId(0);

                long now = System.currentTimeMillis();
                // When a callback takes the double tap, lastTapTime is not updated, so a further
                // down is still timed from the earlier tap.
                if (now - lastTapTime <= DOUBLE_TAP_DT) {
                    if (transformCallback != null) {
                        transformCallback.onDoubleTap(this);
                        return true;
                    }
                }
                lastTapTime = now;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The masked, shifted action gives the index of the lifted pointer. If that was the
                // tracked pointer, tracking moves to the other of indexes 0 and 1, and the start
                // point is re-based so the view does not jump.
                int liftedIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(liftedIndex) == activePointerId) {
                    int newIndex = liftedIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    startX = event.getX(newIndex);
                    startY = event.getY(newIndex);
                }
                break;
            }

            // startX and startY stay fixed on moves: the view moves under the finger, so in its
            // local coordinates the finger stays near the start point and current minus start is
            // the step since the last move.
            case MotionEvent.ACTION_MOVE: {
                float distanceX;
                float distanceY;
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float curX = event.getX(pointerIndex);
                    float curY = event.getY(pointerIndex);
                    if (!detector.transforming) {
                        distanceX = curX - startX;
                        distanceY = curY - startY;
                        translateWithinBounds(v, distanceX, distanceY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    public void setOnTransformListener(TransformCallback onTransformListener) {
        transformCallback = onTransformListener;
    }

    public interface TransformCallback {
        void onDoubleTap(StickerTouchListener listener);
    }

    /**
     * Turns the detector's pointer vector and focus into scale, rotation and pan, each gated by
     * the outer enable flags.
     */
    public class ScaleListener extends TransformDetector.SimpleTransformListener {
        public float prevFocusX;
        public float prevFocusY;
        public AnglePoint startVector = new AnglePoint(0, 0);


        @Override
        public boolean onTransformBegin(View v, TransformDetector detector) {
            // Baselines for panning and rotation, taken when a transform begins and not updated on
            // later moves.
            prevFocusX = detector.focusX;
            prevFocusY = detector.focusY;
            startVector.set(detector.delta);
            return true;
        }

        @Override
        public boolean onTransform(View v, TransformDetector detector) {
            float scale;
            if (scaleEnabled) {
                // span lengths and their ratio are computed lazily and cached in the detector
                if (detector.scaleFactor == -1.0f) {
                    if (detector.currentSpan == -1.0f) {
                        detector.currentSpan = (float) Math.sqrt(detector.vectorY * detector.vectorY
                                + detector.vectorX * detector.vectorX);
                    }
                    if (detector.previousSpan == -1.0f) {
                        detector.previousSpan = (float) Math.sqrt(detector.prevVectorY * detector.prevVectorY
                                + detector.prevVectorX * detector.prevVectorX);
                    }
                    detector.scaleFactor = detector.currentSpan / detector.previousSpan;
                }
                scale = detector.scaleFactor;
            } else {
                scale = 1.0f;
            }
            // The angle from the vector saved at begin to the current one is added to the view's
            // rotation, which Android treats as degrees.
            float rotation = rotationEnabled ? AnglePoint.angleBetween(startVector, detector
                    .delta) : 0.0f;
            float focusShiftX;
            float focusShiftY;
            if (translateEnabled) {
                focusShiftX = detector.focusX - prevFocusX;
                focusShiftY = detector.focusY - prevFocusY;
            } else {
                focusShiftX = 0.0f;
                focusShiftY = 0.0f;
            }

            // Only scaleX is read and both axes get the same clamped value, so scaling stays
            // uniform.
            float tmpScale = v.getScaleX() * scale;

            // The pan runs before the new scale is set, so its clamp uses the scale from before
            // this move.
            StickerTouchListener.translateWithinBounds(v, focusShiftX, focusShiftY);


            // For example, scaleX 3.0 times factor 1.25 gives 3.75, which clamps to 3.5.
            tmpScale = Math.max(minScale, Math.min(maxScale, tmpScale));


            v.setScaleX(tmpScale);
            v.setScaleY(tmpScale);
            rotation = v.getRotation() + rotation;
            // Keeps rotation within -180 to 180: 170 plus 20 gives 190, stored as -170.
            if (rotation > 180.0f) rotation -= 360.0f;
            else if (rotation < -180.0f) rotation += 360.0f;
            v.setRotation(rotation);
            // Returning false makes the detector keep its previous event, so the next spans are
            // measured against that earlier event rather than this move.
            return false;
        }
    }
}
