/*
 * Waits for the collage frame's first layout, records its measured size in viewSize and fits the
 * frame to its aspect ratio.
 */
package app.editor.screens;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CollageFragment collage;
    public final View layoutView;

    public LayoutSizeListener(CollageFragment collage, View layoutView) {
        this.collage = collage;
        this.layoutView = layoutView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the resize, which causes another layout pass, does not trigger this
        // callback again.
        layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        collage.viewSize = new Point(layoutView.getWidth(), layoutView.getHeight());
        collage.fitViewToAspect(layoutView);
    }
}
