/*
 * Undoes one photo added by CollageFragment.addPhotoView: a double tap recycles the photo's bitmap
 * and removes its ImageView from the collage frame.
 */
package app.editor.screens;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.crop.StickerTouchListener;

public class ImageViewRemovalListener implements StickerTouchListener.TransformCallback {
    public final Bitmap bitmap;
    public final CollageFragment collage;
    public final ImageView imageView;

    public ImageViewRemovalListener(CollageFragment collage, Bitmap bitmap, ImageView imageView) {
        this.collage = collage;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void onDoubleTap(StickerTouchListener listener) {
        // After recycling, the bitmap can no longer be drawn, which is why the view leaves the
        // frame in the same call.
        bitmap.recycle();
        collage.mainFrame.removeView(imageView);
    }
}
