package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Contrast: spreads each channel away from the middle value 128. */
public class createContrast extends EffectTask {

	// contrast in percent (0 leaves the picture as it is), factor ((100 + VALUE) / 100)^2
	private static final double VALUE = 50;

	public createContrast(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		// VALUE 50 gives f = 2.25: a channel of 160 becomes 32 × 2.25 + 128 = 200, and 200 becomes
		// 290, clamped to 255.
		double f = Math.pow((100 + VALUE) / 100, 2);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = argb(p >>> 24, (int) ((((p >> 16) & 0xff) - 128) * f + 128),
					(int) ((((p >> 8) & 0xff) - 128) * f + 128), (int) (((p & 0xff) - 128) * f + 128));
		}
		return pixels;
	}
}
