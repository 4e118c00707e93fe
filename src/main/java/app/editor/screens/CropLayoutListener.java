package app.editor.screens;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once on the first global layout to record the root size and fit the crop view.
 */
public class CropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The crop fragment whose view is fitted once the layout is measured
     */
    public final CropFragment fragment;
    /**
     * The view on which layout listeners is added (Root Layout)
     */
    public final View view;

    public CropLayoutListener(CropFragment cropFragment, View view) {
        this.fragment = cropFragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout fires on every pass, and each further call to
        // fitCropView would add another CropView.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Save the root layout size
        fragment.viewSize = new Point(view.getWidth(),
                view.getHeight());
        fragment.fitCropView(view);
    }
}
