/*
 * Rotates each pixel's hue by applying a 3x3 matrix to its RGB values, keeping alpha; the matrix
 * is built once per run from the cosine and sine of DEGREES.
 */
package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Tint: rotates the hue of each pixel by a number of degrees (rotation about the luminance axis). */
public class TintColor extends EffectTask {

	// hue rotation in degrees
	private static final double DEGREES = 90;

	public TintColor(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		double c = Math.cos(Math.toRadians(DEGREES)), s = Math.sin(Math.toRadians(DEGREES));
		// At 0 degrees (c 1, s 0) the rows reduce to the identity, e.g. rr 1, rg 0, rb 0; in each
		// row the c terms cancel, so greys stay nearly grey.
		double rr = 0.299 + 0.701 * c + 0.168 * s, rg = 0.587 - 0.587 * c + 0.330 * s, rb = 0.114 - 0.114 * c - 0.497 * s;
		double gr = 0.299 - 0.299 * c - 0.328 * s, gg = 0.587 + 0.413 * c + 0.035 * s, gb = 0.114 - 0.114 * c + 0.292 * s;
		double br = 0.299 - 0.300 * c + 1.250 * s, bg = 0.587 - 0.588 * c - 1.050 * s, bb = 0.114 + 0.886 * c - 0.203 * s;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			pixels[i] = argb(p >>> 24, (int) (rr * r + rg * g + rb * b), (int) (gr * r + gg * g + gb * b),
					(int) (br * r + bg * g + bb * b));
		}
		return pixels;
	}
}
