package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Sharpen with a 3x3 convolution kernel; the border pixels stay as they are. */
public class sharpen extends EffectTask {

	// centre 5, the four direct neighbours -1 (weights sum to 1)
	private static final int[][] KERNEL = {{0, -1, 0}, {-1, 5, -1}, {0, -1, 0}};

	public sharpen(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		// Writes go to a copy, so every kernel reads original neighbours, and the border comes
		// through unchanged.
		int[] result = pixels.clone();
		// Pictures narrower or shorter than 3 pixels come back unchanged.
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int r = 0, g = 0, b = 0;
				for (int ky = 0; ky < 3; ky++) {
					for (int kx = 0; kx < 3; kx++) {
						int p = pixels[(y + ky - 1) * w + x + kx - 1];
						int k = KERNEL[ky][kx];
						r += k * ((p >> 16) & 0xff);
						g += k * ((p >> 8) & 0xff);
						b += k * (p & 0xff);
					}
				}
				// Sums can leave 0..255 and are clamped. A 200 pixel with four 100 neighbours
				// gives 600, which becomes 255.
				result[y * w + x] = argb(pixels[y * w + x] >>> 24, r, g, b);
			}
		}
		return result;
	}
}
