/*
 * Lets the user trace a freehand outline over a bitmap with a dashed stroke, then asks whether to
 * crop. While drawing is on, touches append points to the shared list, and every touch triggers a
 * redraw in which onDraw turns the list into a path. A trace closes when a later point comes back
 * near the first one, or when the finger lifts after more than 12 points. Either way the start
 * point is appended, drawing stops and the dialog shows.
 */
package app.crop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import arrow.cutpaste.photos.R;

import java.util.ArrayList;

public class CropView extends View implements View.OnTouchListener {

    /**
     * Static, so all CropViews share one list; each constructor call replaces it.
     */
    public static ArrayList<Point> points;
    public Paint paint;
    public boolean started = false;
    public int viewWidth;
    public int viewHeight;
    public int strokeColor = Color.WHITE;
    public boolean drawing = true;

    public Point startPoint = null;
    public Point lastPoint = null;

    public Bitmap bitmap;
    public Activity activity;
    public DialogInterface.OnClickListener dialogListener;
    public Rect dstRect, srcRect;

    public CropView(Activity activity, Bitmap bitmap,
                    DialogInterface.OnClickListener dialogListener) {
        super(activity);

        this.bitmap = bitmap;
        this.activity = activity;
        this.dialogListener = dialogListener;

        setFocusable(true);
        setFocusableInTouchMode(true);

        // setup paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        DashPathEffect dash = new DashPathEffect(new float[]{10, 20}, 0);
        paint.setPathEffect(dash);
        paint.setStrokeWidth(8);
        paint.setColor(strokeColor);

        setOnTouchListener(this);

        points = new ArrayList<Point>();
        started = false;
    }

    // true when q lies within 3 pixels of p and at least 10 points were drawn
    public final boolean isNear(Point p, Point q) {
        // Bounds are strict, so each axis may differ by at most 2: for p at (100, 100), q at (102,
        // 98) is near and (103, 100) is not.
        return p.x - 3 < q.x
                && q.x < p.x + 3
                && p.y - 3 < q.y && q.y < p.y + 3 && points.size() >= 10;
    }

    public void reset() {
        points.clear();
        started = false;
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        drawing = true;
        invalidate();
    }

    public final void showSaveDialog() {

        // Both buttons report to the constructor's listener, which receives the pressed button;
        // the shown dialog is made non-cancelable so it needs a choice.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.do_you_want_to_save_cropped_image)
                .setPositiveButton(R.string.crop, dialogListener)
                .setNeutralButton(R.string.cancel, dialogListener)
                .show()
                .setCancelable(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (srcRect == null)
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (dstRect == null) {
            dstRect = new Rect(0, 0, viewWidth, viewHeight);
        } else {
            dstRect.right = viewWidth;
            dstRect.bottom = viewHeight;
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        Path path = new Path();
        boolean isFirst = true;
        // Walks even indices only: index 0 starts the path, a later even index with a successor is
        // a curve control point ending at that successor, and a last unpaired one gets a straight
        // line. With five points, 2 curves to 3 and 4 is a line, so point 1 is never drawn.
        for (int i = 0; i < points.size(); i = i + 2) {
            Point point = points.get(i);
            if (isFirst) {
                isFirst = false;
                path.moveTo(point.x, point.y);
            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                lastPoint = points.get(i);
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        if (drawing) {
            if (!started) {
                points.add(point);
            } else {
                if (isNear(startPoint, point)) {
                    points.add(startPoint);
                    drawing = false;
                    showSaveDialog();
                } else {
                    points.add(point);
                }
            }
            if (!started) {
                startPoint = point;
                started = true;
            }
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastPoint = point;
            // The drawing check keeps a trace already closed at its start point from being closed
            // again.
            if (drawing && points.size() > 12 && !isNear(startPoint, lastPoint)) {
                drawing = false;
                points.add(startPoint);
                showSaveDialog();
            }
        }
        return true;
    }

    /**
     * Appends a copy of the first point; on an empty list get(0) throws.
     */
    public void closeShape() {
        Point point = new Point();
        point.x = points.get(0).x;
        point.y = points.get(0).y;
        points.add(point);
        invalidate();
    }
}
