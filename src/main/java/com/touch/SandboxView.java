/*
 * Each gesture copies the current matrix into startMatrix and records an anchor: one pointer's
 * position, or the midpoint, span and angle of two pointers. Every move rebuilds matrix from that
 * copy, and each pointer going down or up restarts from the current matrix, so a change in finger
 * count causes no jump.
 */
package com.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap through a Matrix: one finger drags it, two fingers pinch (scale) and rotate it.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	/**
	 * Bitmap filtering smooths the picture when it is drawn scaled or rotated.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	// the matrix when the current gesture started, and where it started
	private final Matrix startMatrix = new Matrix();
	private float startX, startY, startDistance, startAngle;
	private boolean twoFingers;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the fingers left on the picture carry on from here
			startGesture(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			// Starting from the snapshot makes each move relative to the gesture's start, so small
			// steps do not pile up.
			matrix.set(startMatrix);
			if (twoFingers && event.getPointerCount() >= 2) {
				float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
				float distance = distance(event);
				// Skips scaling when both fingers started at one point, which would divide by
				// zero.
				if (startDistance > 0) {
					// Example: a span of 100 at the start and 150 now scales by 1.5 about the
					// starting midpoint; scale and rotation come first, then the translation moves
					// that midpoint to the current one.
					matrix.postScale(distance / startDistance, distance / startDistance, startX, startY);
				}
				matrix.postRotate(angle(event) - startAngle, startX, startY);
				matrix.postTranslate(midX - startX, midY - startY);
			} else {
				matrix.postTranslate(event.getX(0) - startX, event.getY(0) - startY);
			}
			invalidate();
			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
		return true;
	}

	/** Starts a drag or a pinch from the pointers down now, leaving out the one at index skip. */
	private void startGesture(MotionEvent event, int skip) {
		startMatrix.set(matrix);
		// Example: with three pointers and index 1 lifting, first is 0 and second is 2; with two
		// pointers and index 0 lifting, first is 1 and there is no second, so a one-finger drag.
		int first = skip == 0 ? 1 : 0;
		int second = -1;
		for (int i = first + 1; i < event.getPointerCount(); i++) {
			if (i != skip) {
				second = i;
				break;
			}
		}
		if (second < 0) {
			twoFingers = false;
			startX = event.getX(first);
			startY = event.getY(first);
			return;
		}
		twoFingers = true;
		startX = (event.getX(first) + event.getX(second)) / 2;
		startY = (event.getY(first) + event.getY(second)) / 2;
		float dx = event.getX(second) - event.getX(first), dy = event.getY(second) - event.getY(first);
		startDistance = (float) Math.hypot(dx, dy);
		startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
