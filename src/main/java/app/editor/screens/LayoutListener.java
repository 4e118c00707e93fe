/*
 * Resizes the frame screen once its container has been laid out. It fits the source bitmap's size
 * inside the container, gives the container that size, and hands the freed vertical space to the
 * bottom toolbar, up to a third of the container's height.
 */
package app.editor.screens;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FrameFragment owner;
    public final View targetView;

    public LayoutListener(FrameFragment owner, View view) {
        this.owner = owner;
        this.targetView = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once, so the size changes below do not loop through
        // another callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        owner.displaySize = new Point(targetView.getWidth(),
                targetView.getHeight());

        Point imageSize = owner.fitSize(
                new Point(owner.sourceBitmap.getWidth(),
                        owner.sourceBitmap.getHeight()),
                owner.displaySize);
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        lp.width = imageSize.x;
        lp.height = imageSize.y;
        targetView.setLayoutParams(lp);

        // getHeight still reports the old height until the next layout pass. For a 1500 pixel
        // container, a 900 pixel image and a 200 pixel toolbar, the toolbar would grow to 800,
        // which caps at 500.
        if (targetView.getHeight() > imageSize.y) {
            int newHeight = owner.bottomToolbar.getHeight()
                    + (targetView.getHeight() - imageSize.y);
            if (newHeight >= targetView.getHeight() / 3) {
                owner.bottomToolbar.getLayoutParams().height = targetView.getHeight() / 3;
            } else {
                owner.bottomToolbar.getLayoutParams().height = newHeight;
            }

            owner.bottomToolbar.setLayoutParams(owner.bottomToolbar.getLayoutParams());
        }

    }
}
