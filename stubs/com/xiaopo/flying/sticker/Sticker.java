// Stand-in for the sticker library's Sticker: something a StickerView draws, with its own size and its
// place on the view (a matrix).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at (0, 0) to (getWidth(), getHeight()). */
    public abstract void draw(Canvas canvas);
}
