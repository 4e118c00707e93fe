/*
 * One-shot layout callback that records the measured size of the cut screen's frame and then
 * resizes the frame to the image's aspect ratio.
 */
package app.editor.screens;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class CutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View targetView;
    public final CutPhotoFragment cutFragment;

    public CutLayoutListener(CutPhotoFragment cutPhotoFragment, View view) {
        this.cutFragment = cutPhotoFragment;
        this.targetView = view;
    }

    /**
     * It unregisters itself first because the resize below requests another layout pass, which
     * would otherwise run this again; below API 16 the older method name is used.
     */
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        cutFragment.viewSize = new Point(targetView.getWidth(), targetView.getHeight());
        cutFragment.fitViewToImage(targetView);
    }
}
