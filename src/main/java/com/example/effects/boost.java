package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Boosts one colour channel by a percent, clamped to 255. */
public class boost extends EffectTask {

	// the boosted channel: 1 red, 2 green, 3 blue
	private static final int CHANNEL = 1;
	// percent added to that channel
	private static final double PERCENT = 50;

	public boost(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		// PERCENT 50 gives f = 1.5: red 100 becomes 150, and red 200 becomes 300, which argb
		// clamps to 255.
		double f = 1 + PERCENT / 100;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			// Any CHANNEL other than 1 or 2 boosts blue.
			if (CHANNEL == 1) r = (int) (r * f);
			else if (CHANNEL == 2) g = (int) (g * f);
			else b = (int) (b * f);
			pixels[i] = argb(p >>> 24, r, g, b);
		}
		return pixels;
	}
}
