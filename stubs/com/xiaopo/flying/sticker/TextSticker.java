// Stand-in for the sticker library's TextSticker: a sticker that draws its text, wrapped and aligned,
// in a box of fixed size, with its own TextPaint (colour, typeface, shadow...). resizeText() picks the
// largest text size at which the text fits the box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

public class TextSticker extends Sticker {

    public String text;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private final int width;
    private final int height;
    private final float maxTextSize;
    private final float minTextSize;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = (int) (240 * metrics.density);
        height = (int) (120 * metrics.density);
        maxTextSize = 40 * metrics.scaledDensity;
        minTextSize = 8 * metrics.scaledDensity;
        textPaint.setTextSize(maxTextSize);
    }

    /** Sets the largest text size, down from the largest allowed one, at which the text fits the box. */
    public void resizeText() {
        if (text == null || text.isEmpty()) return;
        float size = maxTextSize;
        textPaint.setTextSize(size);
        while (size > minTextSize && layout().getHeight() > height) {
            size = Math.max(minTextSize, size - 1);
            textPaint.setTextSize(size);
        }
    }

    private StaticLayout layout() {
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (text == null || text.isEmpty()) return;
        StaticLayout layout = layout();
        canvas.save();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
