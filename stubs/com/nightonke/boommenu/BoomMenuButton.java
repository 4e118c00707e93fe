// Stand-in for BoomMenu's BoomMenuButton: a round button that, when tapped, opens its pieces over the
// screen (a dimmed layer with one piece button per added builder, in one row). Tapping a piece closes
// the menu and calls that piece's listener with the piece's index; tapping the layer elsewhere, or the
// menu button again, closes it.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike BoomMenu, which draws piece dots on the closed button and animates its boom buttons out
 * to the places set by ButtonPlaceEnum, this stub shows a fixed "+" on a dark circle and opens
 * with no animation. It only stores the button and place enums, without reading them.
 */
public class BoomMenuButton extends FrameLayout {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private ButtonEnum buttonEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private ButtonPlaceEnum buttonPlaceEnum;
    private FrameLayout openLayer;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.DKGRAY);
        setBackground(circle);
        TextView face = new TextView(context);
        face.setText("+");
        face.setTextSize(24);
        face.setTextColor(Color.WHITE);
        face.setGravity(Gravity.CENTER);
        addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openLayer != null) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    private void open() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (content == null) return;
        openLayer = new FrameLayout(getContext());
        openLayer.setBackgroundColor(Color.argb(136, 0, 0, 0));
        openLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < builders.size(); i++) {
            final TextOutsideCircleButton.Builder builder = builders.get(i);
            final int index = i;
            TextOutsideCircleButton piece = builder.build(getContext());
            piece.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (builder.listener != null) builder.listener.onBoomButtonClick(index);
                }
            });
            row.addView(piece, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        openLayer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(openLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void close() {
        if (openLayer == null) return;
        ((ViewGroup) openLayer.getParent()).removeView(openLayer);
        openLayer = null;
    }
}
