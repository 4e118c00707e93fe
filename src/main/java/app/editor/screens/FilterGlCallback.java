package app.editor.screens;

import android.graphics.Bitmap;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Takes the filtered bitmap, saves it as JPEG and lets SaveDoneRunnable finish on the UI thread.
 */
public class FilterGlCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {

	public final FilterFragment fragment;

	public FilterGlCallback(FilterFragment filterFragment) {
		fragment = filterFragment;
	}

	@Override
	public void get(Bitmap bitmap) {
		String path = fragment.bitmapLoader.saveAsJpeg(bitmap,
				fragment.bitmapLoader.newImageFile(".jpg", fragment.getActivity(), null).getPath());
		fragment.getActivity().runOnUiThread(new SaveDoneRunnable(this, path));
	}
}
