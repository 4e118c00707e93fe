package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Gamma correction through one lookup table per channel. */
public class doGamma extends EffectTask {

	// gamma of red, green and blue; above 1 brightens the mid tones
	private static final double RED = 1.8, GREEN = 1.8, BLUE = 1.8;

	public doGamma(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		// The tables are built once per run, 256 entries each, so each pixel costs three lookups.
		int[] r = table(RED), g = table(GREEN), b = table(BLUE);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = argb(p >>> 24, r[(p >> 16) & 0xff], g[(p >> 8) & 0xff], b[p & 0xff]);
		}
		return pixels;
	}

	private static int[] table(double gamma) {
		int[] t = new int[256];
		for (int i = 0; i < 256; i++) {
			// The exponent is 1/gamma. With 1.8, i = 64 maps to about 118. 0 and 255 always map to
			// themselves.
			t[i] = (int) Math.round(255 * Math.pow(i / 255.0, 1.0 / gamma));
		}
		return t;
	}
}
