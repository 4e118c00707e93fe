// Stand-in for BoomMenu's TextOutsideCircleButton and its Builder: one piece button of an open boom
// menu, an image with its text below it. The builder holds the image, the text and the click listener,
// and the button it last built.
package com.nightonke.boommenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextOutsideCircleButton extends LinearLayout {

    public int normalImageRes;
    public int normalTextRes;
    private final ImageView image;
    private final TextView text;

    TextOutsideCircleButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(image);
        addView(text);
    }

    public void updateImage() {
        image.setImageResource(normalImageRes);
    }

    public void updateText() {
        if (normalTextRes != 0) {
            text.setText(normalTextRes);
        } else {
            text.setText(null);
        }
    }

    public static class Builder {
        public int normalImageRes;
        public int normalTextRes;
        public OnBMClickListener listener;
        private TextOutsideCircleButton button;

        /** The button this builder built last, or null before the menu first opened. */
        public TextOutsideCircleButton button() {
            return button;
        }

        TextOutsideCircleButton build(Context context) {
            button = new TextOutsideCircleButton(context);
            button.normalImageRes = normalImageRes;
            button.normalTextRes = normalTextRes;
            button.updateImage();
            button.updateText();
            return button;
        }
    }
}
