/*
 * Follows two chosen pointers, a primary and a secondary id, through a stream of MotionEvents and
 * reports a two-finger transform to a TransformListener. A second pointer going down stores a copy
 * of that event as the baseline and calls onTransformBegin, whose result sets transforming. Each
 * later move refreshes the vector between the pointers, their midpoint and summed pressure in
 * updateVectors, then calls onTransform. Pointer changes end and restart the transform; up and
 * cancel reset, and a missing pointer marks the gesture invalid. Event copies are recycled on
 * replace and in reset.
 */
package app.crop;

import android.view.MotionEvent;
import android.view.View;

public class TransformDetector {
    public final TransformListener listener;

    public float focusX;
    public float focusY;
    public float scaleFactor;
    public float prevVectorX;
    public float prevVectorY;
    public float vectorX;
    public float vectorY;
    public float currentPressure;
    public float previousPressure;
    public float previousSpan;
    public float currentSpan;
    public AnglePoint delta = new AnglePoint(0, 0);
    /**
     * Set when a tracked pointer is missing from an event; every event is then ignored until the
     * next ACTION_DOWN resets it.
     */
    public boolean invalidGesture;
    public boolean transforming;

    public int primaryPointerId;
    public int secondaryPointerId;
    /**
     * Decides, when a third pointer goes down mid-transform, which of the old pair stays primary:
     * the old primary when true, otherwise the old secondary; reset leaves it untouched.
     */
    public boolean trackingPrimary;


    /**
     * Copies from MotionEvent.obtain owned by this detector; each is recycled before being
     * replaced or in reset.
     */
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;

    public TransformDetector(TransformListener listener) {
        this.listener = listener;
    }


    public boolean handleEvent(View view, MotionEvent event) {
        final int action = event.getActionMasked();

        // Resetting before the invalidGesture check lets a fresh gesture clear an invalid one.
        if (action == MotionEvent.ACTION_DOWN) reset();
        if (invalidGesture) return false;

        if (transforming) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    listener.onTransformEnd(view, this);
                    final int oldPrimaryPointerId = primaryPointerId;
                    final int oldSecondaryPointerId = secondaryPointerId;

                    // reset clears both ids, so they are saved first; this event then serves as
                    // both baseline and current event, so the restarted transform begins at a span
                    // ratio of 1.
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    primaryPointerId = trackingPrimary ? oldPrimaryPointerId : oldSecondaryPointerId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    trackingPrimary = false;

                    // fallback to whatever other pointer might be still down
                    int index = event.findPointerIndex(primaryPointerId);
                    // Also covers the kept id being the new pointer; with no skipped index
                    // findOtherPointer returns the lowest index that is not the secondary.
                    if (index < 0 || primaryPointerId == secondaryPointerId)
                        primaryPointerId = event.getPointerId(findOtherPointer(event,
                                secondaryPointerId, -1));

                    updateVectors(view, event);
                    transforming = listener.onTransformBegin(view, this);

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerCount = event.getPointerCount();
                    final int actionIndex = event.getActionIndex();
                    final int actionId = event.getPointerId(actionIndex);
                    // With three or more pointers down, lifting a tracked one swaps in another
                    // still-down pointer and restarts; lifting an untracked one only re-bases.
                    // Either way the baseline ends as this event, so the next move measures from
                    // here.
                    if (pointerCount > 2) {
                        if (actionId == primaryPointerId) {
                            final int newIndex = findOtherPointer(event, secondaryPointerId,
                                    actionIndex);
                            if (newIndex >= 0) {
                                listener.onTransformEnd(view, this);
                                primaryPointerId = event.getPointerId(newIndex);
                                trackingPrimary = true;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateVectors(view, event);
                                transforming = listener.onTransformBegin(view, this);
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateVectors(view, event);
                            }
                        } else {
                            if (actionId == secondaryPointerId) {
                                final int newIndex = findOtherPointer(event, primaryPointerId,
                                        actionIndex);
                                if (newIndex >= 0) {
                                    listener.onTransformEnd(view, this);
                                    secondaryPointerId = event.getPointerId(newIndex);
                                    trackingPrimary = false;
                                    previousEvent.recycle();
                                    previousEvent = MotionEvent.obtain(event);
                                    updateVectors(view, event);
                                    transforming = listener.onTransformBegin(view, this);
                                }
                            }
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                            updateVectors(view, event);
                        }
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateVectors(view, event);
                        // Two pointers are still down, so the restarted transform goes on.
                        break;
                    }

                    // ACTION_POINTER_UP still contains the lifted pointer, so both tracked
                    // pointers are present and the vectors stay valid.
                    updateVectors(view, event);

                    // end the gesture and keep tracking the pointer that is still down
                    final int remainingId = actionId == primaryPointerId ? secondaryPointerId : primaryPointerId;
                    final int remainingIndex = event.findPointerIndex(remainingId);

                    // The focus moves to the remaining finger before onTransformEnd, and reset
                    // does not clear focus, so the listener sees where that finger is.
                    focusX = event.getX(remainingIndex);
                    focusY = event.getY(remainingIndex);

                    listener.onTransformEnd(view, this);
                    reset();

                    // Keeping the remaining finger as primary lets a new second finger begin
                    // another transform with it.
                    primaryPointerId = remainingId;
                    trackingPrimary = true;

                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    listener.onTransformEnd(view, this);
                    reset();

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    updateVectors(view, event);
                    // Moves whose summed pressure fell to 67% or less of the baseline are skipped:
                    // 0.9 falling to 0.6 gives 0.667 and is skipped. A zero baseline gives
                    // Infinity or NaN, neither passes the test, so such moves are handled.
                    if (!(currentPressure / previousPressure <= 0.67f)) {
                        // A true result makes this move the new baseline; false keeps the older
                        // one for the next comparison.
                        if (listener.onTransform(view, this)) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Resets without calling onTransformEnd.
                    reset();
                    break;
                }
            }

        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // After the reset above, the first finger becomes primary.
                    primaryPointerId = event.getPointerId(0);
                    trackingPrimary = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (previousEvent != null) previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                    final int actionIndex = event.getActionIndex();
                    int index = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(actionIndex);
                    // If the primary id is missing from this event or is the pointer that just
                    // went down, another pointer becomes primary.
                    if (index < 0 || index == actionIndex)
                        primaryPointerId = event.getPointerId(findOtherPointer(event, secondaryPointerId, -1));
                    trackingPrimary = false;
                    updateVectors(view, event);
                    transforming = listener.onTransformBegin(view, this);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    reset();
                    break;
                }

            }
        }
        return true;
    }

    /**
     * Copies the event as currentEvent and, when both tracked pointers are in both the baseline
     * and this event, derives the vectors, midpoint focus and summed pressures; previousEvent must
     * be non-null. Example: primary at (100, 200) and secondary at (400, 600) give vector (300,
     * 400) and focus (250, 400).
     */
    public final void updateVectors(View view, MotionEvent event) {
        if (currentEvent != null) currentEvent.recycle();

        currentEvent = MotionEvent.obtain(event);

        // -1 marks spans and factor as not yet computed for this event; the listener fills them
        // from the vectors.
        currentSpan = previousSpan = scaleFactor = -1;
        delta.set(0, 0);

        final MotionEvent prev = previousEvent;
        final int prevPrimaryPointerIndex = prev.findPointerIndex(primaryPointerId);
        final int prevSecondaryPointerIndex = prev.findPointerIndex(secondaryPointerId);

        final int curPrimaryPointerIndex = event.findPointerIndex(primaryPointerId);
        final int curSecondaryPointerIndex = event.findPointerIndex(secondaryPointerId);

        // both pointers must be present in the previous and the current event
        if (!(prevPrimaryPointerIndex < 0 || prevSecondaryPointerIndex < 0 ||
                curPrimaryPointerIndex < 0 || curSecondaryPointerIndex < 0)) {

            final float prevPrimaryX = prev.getX(prevPrimaryPointerIndex);
            final float prevPrimaryY = prev.getY(prevPrimaryPointerIndex);
            final float prevSecondaryX = prev.getX(prevSecondaryPointerIndex);
            final float prevSecondaryY = prev.getY(prevSecondaryPointerIndex);

            final float curPrimaryX = event.getX(curPrimaryPointerIndex);
            final float curPrimaryY = event.getY(curPrimaryPointerIndex);
            final float curSecondaryX = event.getX(curSecondaryPointerIndex);
            final float curSecondaryY = event.getY(curSecondaryPointerIndex);

            final float vectorCurrentX = curSecondaryX - curPrimaryX;
            final float vectorCurrentY = curSecondaryY - curPrimaryY;

            delta.set(vectorCurrentX, vectorCurrentY);

            prevVectorX = prevSecondaryX - prevPrimaryX;
            prevVectorY = prevSecondaryY - prevPrimaryY;
            vectorX = vectorCurrentX;
            vectorY = vectorCurrentY;

            focusX = curPrimaryX + vectorX * 0.5f;
            focusY = curPrimaryY + vectorY * 0.5f;

            currentPressure = event.getPressure(curPrimaryPointerIndex) + event.getPressure(curSecondaryPointerIndex);
            previousPressure = prev.getPressure(prevPrimaryPointerIndex) + prev.getPressure(prevSecondaryPointerIndex);

        } else {
            // A missing pointer ends any running transform; transforming stays set, but
            // handleEvent ignores events until the next ACTION_DOWN.
            invalidGesture = true;
            if (transforming) {
                listener.onTransformEnd(view, this);
            }
        }
    }

    /**
     * Returns the lowest pointer index that is neither skipIndex nor the index of pid, or -1 when
     * none is left; with three pointers, pid at index 0 and skipIndex 2, it returns 1.
     */
    public final int findOtherPointer(MotionEvent event, int pid, int skipIndex) {
        final int pointerCount = event.getPointerCount();
        final int primaryIndex = event.findPointerIndex(pid);

        for (int i = 0; i < pointerCount; i++) {
            if (i == skipIndex || i == primaryIndex) continue;
            return i;
        }
        return -1;
    }

    /**
     * Releases the event copies and clears ids and flags; trackingPrimary, vectors, focus and
     * pressures keep their values.
     */
    public final void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        transforming = false;
        primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        invalidGesture = false;
    }

    /**
     * Supplies an empty onTransformEnd so subclasses need only implement begin and transform.
     */
    public static abstract class SimpleTransformListener implements TransformListener {
        public void onTransformEnd(View view, TransformDetector detector) {
        }

    }

    public interface TransformListener {

        /**
         * Its result becomes transforming; false stops moves from being reported.
         */
        boolean onTransformBegin(View view, TransformDetector detector);

        /**
         * Returning true makes the current move the new baseline.
         */
        boolean onTransform(View view, TransformDetector detector);

        void onTransformEnd(View view, TransformDetector detector);

    }

}
