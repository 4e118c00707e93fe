// Stand-in for gpuimage-plus' ImageGLSurfaceView, the GL view that renders a photo through a CGE filter
// rule. No GL renderer runs here: it is a plain view that holds and draws the photo it is given (fitted
// into the view), keeps the filter rule and intensity it is asked for (readable through the getters),
// calls the surface-created callback once it is attached (posted), and hands back the held photo,
// unfiltered, as a copy, on the main thread (posted).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dest = new RectF();
    private Bitmap bitmap;
    private String filterConfig;
    private float filterIntensity = 1f;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Only stores the rule. The library's view renders the photo through it, but this stub always
     * draws the photo unfiltered.
     */
    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    /**
     * Posts an unfiltered copy to the main thread. The library's view returns the filtered result
     * from its GL thread.
     */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        final Bitmap held = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                if (held != null && !held.isRecycled()) {
                    result = held.copy(held.getConfig() != null ? held.getConfig() : Bitmap.Config.ARGB_8888, false);
                }
                callback.get(result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        dest.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        canvas.drawBitmap(bitmap, null, dest, paint);
    }
}
