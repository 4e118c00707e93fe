/*
 * Color swatch list built from the rainbow color array resource. Each bind tints the swatch, rings
 * the selected position with a darker stroke than the others, and stores the color and position as
 * tags on the row; a tap reports the color through the callback, records the position as selected
 * and redraws every row so only one ring is dark.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import selfie.editor.util.Callback;

public class ColorAdapter extends RecyclerView.Adapter {

    public Callback listener;
    public int[] colors;
    /**
     * Position 0 starts selected, so the first swatch is ringed before any tap.
     */
    public int selected = 0;

    public ColorAdapter(Context context, Callback listener) {
        colors = context.getResources().getIntArray(R.array.rainbow);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorHolder extends RecyclerView.ViewHolder {

        public View container;
        public View viewColor;
        public View selectorView;

        public ColorHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cont);
            viewColor = itemView.findViewById(R.id.viewColor);
            selectorView = itemView.findViewById(R.id.viewColorSelector);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback gets the color value from the default tag before the selection
                    // changes.
                    listener.onResult(v.getTag());
                    selected = (int) v.getTag(R.string.action_settings);
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorHolder colorHolder = (ColorHolder) holder;

        colorHolder.viewColor.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC);
        if (selected == position) {
            colorHolder.selectorView.setBackgroundResource(R.drawable.color_cicle_stroke);
        } else {
            colorHolder.selectorView.setBackgroundResource(R.drawable.color_cicle_stroke_light);
        }
        // The default tag holds the color and the action_settings key holds the position; the
        // click handler reads both.
        colorHolder.container.setTag(colors[position]);
        colorHolder.container.setTag(R.string.action_settings, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false));
    }

}
