/*
 * Inverts the colour in place with one XOR per pixel.
 */
package com.example.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Negative: each colour channel becomes 255 - c, alpha kept. */
public class doInvert extends EffectTask {

	public doInvert(Context context, Bitmap src, ImageView out) {
		super(context, src, out);
	}

	@Override
	protected int[] apply(int[] pixels, int w, int h) {
		for (int i = 0; i < pixels.length; i++) {
			// XOR with 0x00ffffff flips the colour bits and leaves alpha, so 0xFF102030 becomes
			// 0xFFEFDFCF and no clamping is needed.
			pixels[i] = pixels[i] ^ 0x00ffffff;
		}
		return pixels;
	}
}
