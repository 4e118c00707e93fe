package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Brightness: adds a value to each channel, clamped to 0..255. */
public class doBrightness extends EffectTask {

	// added to red, green and blue
	private static final int VALUE = 60;

	public doBrightness(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// With VALUE 60, a channel of 220 becomes 280 and is clamped to 255. A negative VALUE
			// would clamp at 0.
			pixels[i] = argb(p >>> 24, ((p >> 16) & 0xff) + VALUE, ((p >> 8) & 0xff) + VALUE, (p & 0xff) + VALUE);
		}
		return pixels;
	}
}
