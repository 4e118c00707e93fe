/*
 * One-shot layout callback for the paste screen; it stores the measured size of the given view in
 * the fragment's viewSize and then asks the fragment to fit that view.
 */
package app.editor.screens;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class StickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View targetView;
    public final PasteFragment toolFragment;

    public StickerLayoutListener(PasteFragment pasteFragment, View view) {
        this.toolFragment = pasteFragment;
        this.targetView = view;
    }

    /**
     * It removes itself before fitting because changing the view's size causes a new layout that
     * would call this again; below API 16 the older method name is used.
     */
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        toolFragment.viewSize = new Point(targetView.getWidth(), targetView.getHeight());
        toolFragment.fitView(targetView);
    }
}
