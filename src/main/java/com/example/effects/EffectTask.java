package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Runs one pixel effect on src off the UI thread and shows the result in out.
 */
public abstract class EffectTask extends AsyncTask<Void, Void, Bitmap> {

	protected final Context context;
	private final Bitmap src;
	private final ImageView out;

	public EffectTask(Context context, Bitmap src, ImageView out) {
		this.context = context;
		this.src = src;
		this.out = out;
	}

	/** Changes the ARGB pixels of a w x h picture, in place or into a new array it returns. */
	protected abstract int[] apply(int[] pixels, int w, int h);

	@Override
	protected Bitmap doInBackground(Void... params) {
		int w = src.getWidth();
		int h = src.getHeight();
		// One int per pixel. getPixels and setPixels both use stride w, so rows are packed with no
		// padding.
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		// A new bitmap is drawn into, so src itself is never changed.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(apply(pixels, w, h), 0, w, 0, 0, w, h);
		return result;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread, where the ImageView may be changed.
		out.setImageBitmap(result);
	}

	static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/**
	 * Alpha is not clamped, since callers pass p >>> 24, which is 0..255. Example: argb(255, 300,
	 * -5, 128) gives 0xFFFF0080.
	 */
	static int argb(int a, int r, int g, int b) {
		return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}
}
