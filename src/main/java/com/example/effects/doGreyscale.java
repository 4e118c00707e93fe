/*
 * Replaces each pixel's red, green and blue with its weighted luminance.
 */
package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Greyscale by luminance (0.299 R + 0.587 G + 0.114 B), alpha kept. */
public class doGreyscale extends EffectTask {

	public doGreyscale(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Truncated, not rounded: pure red 255 gives 76.245, so 76.
			int y = (int) (0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff));
			pixels[i] = argb(p >>> 24, y, y, y);
		}
		return pixels;
	}
}
