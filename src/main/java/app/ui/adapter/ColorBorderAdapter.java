/*
 * Border choice list whose entries and starting selected position come from the caller. Each bind
 * loads an entry's image with Glide, marks the selected position with a darker rectangle stroke
 * and tags the row with the entry and its position; a tap makes that position selected, reports it
 * through the callback and redraws all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import arrow.cutpaste.photos.R;

import selfie.editor.util.Callback;

public class ColorBorderAdapter extends RecyclerView.Adapter {

    public int selected;
    public Context context;
    public int[] colors;
    public Callback listener;
    /**
     * The transparent placeholder shows while Glide loads, so a recycled row does not keep showing
     * its previous image.
     */
    public RequestOptions options = new RequestOptions().placeholder(R.color.transparent);

    public ColorBorderAdapter(Context context, int[] colors, int selected, Callback listener) {
        this.context = context;
        this.colors = colors;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class BorderHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView colorView;
        public View selectorView;

        public BorderHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cont);
            colorView = itemView.findViewById(R.id.viewColor);
            selectorView = itemView.findViewById(R.id.viewColorSelector);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the color swatch list, the callback receives the position from the
                    // action_settings tag, not the entry value.
                    selected = (int) v.getTag(R.string.action_settings);
                    listener.onResult(selected);
                    notifyDataSetChanged();
                }
            });


        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BorderHolder colorHolder = (BorderHolder) holder;

        int color = colors[position];
        // A zero entry is shown with the none image, since zero is not a valid resource id; every
        // other entry goes to Glide's Integer load, which reads it as a drawable resource id.
        if (color == 0) {
            Glide.with(context).load(R.mipmap.none).apply(options).into(colorHolder.colorView);
        } else {
            Glide.with(context).load(color).apply(options).into(colorHolder.colorView);
        }
        if (selected == position) {
            colorHolder.selectorView.setBackgroundResource(R.drawable.color_rect_stroke);
        } else {
            colorHolder.selectorView.setBackgroundResource(R.drawable.color_rect_stroke_light);
        }
        colorHolder.container.setTag(colors[position]);
        colorHolder.container.setTag(R.string.action_settings, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BorderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_border_image, parent, false));
    }

}
