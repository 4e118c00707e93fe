/*
 * A one-shot global layout listener. Once the frame has its real size, it records that size on the
 * fragment and shrinks the frame to the source bitmap's aspect ratio. It then lets the bottom
 * toolbar take up the freed height, capped at a third of the frame.
 */
package app.editor.screens;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class FilterSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View target;
    public final FilterFragment owner;

    public FilterSizeListener(FilterFragment filterFragment, View view) {
        owner = filterFragment;
        target = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes, including the one requested by setLayoutParams
        // below, do not run this again.
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.viewSize = new Point(target.getWidth(), target.getHeight());

        // Resize the frame to the image's aspect ratio
        Point result = owner.fitSize(new Point(owner.sourceBitmap.getWidth(), owner.sourceBitmap.getHeight()), owner.viewSize);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = result.x;
        params.height = result.y;
        target.setLayoutParams(params);

        // getHeight still reports the old measured height here. With a frame 1500 high, a toolbar
        // 200 high and an image 900 high, idealOverlap is 800, which is over the third of 500, so
        // the toolbar becomes 500.
        if (target.getHeight() > result.y) {
            int idealOverlap = target.getHeight() + owner.bottomToolbar.getHeight() - result.y;
            if (idealOverlap >= target.getHeight() / 3) {
                owner.bottomToolbar.getLayoutParams().height = target.getHeight() / 3;
            } else {
                owner.bottomToolbar.getLayoutParams().height = idealOverlap;
            }
            owner.bottomToolbar.setLayoutParams(owner.bottomToolbar.getLayoutParams());
        }
    }
}
