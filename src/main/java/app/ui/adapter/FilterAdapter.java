/*
 * Lists filter effects as thumbnails with labels and a bar under the selected index. Each bind
 * attaches a new FilterClickListener holding this adapter, the row's position and its filter; that
 * listener reads loadingView and forceSelect, updates selectedIndex and calls the callback, and
 * the next bind redraws the bar.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.wang.avi.AVLoadingIndicatorView;

import selfie.editor.filter.FilterEffect;
import selfie.editor.util.Callback;

public class FilterAdapter extends RecyclerView.Adapter {
    public int selectedIndex = 0;
    public FilterEffect[] filters;
    public Context context;
    public Callback listener;
    /**
     * Read only by FilterClickListener: when true, tapping the already selected filter reports it
     * again.
     */
    public boolean forceSelect;
    /**
     * Read in the holder constructor, so it must be set before holders are created; changing it
     * later affects only new holders.
     */
    public boolean darkText;

    /**
     * Shared with FilterClickListener, which drops taps while this view is visible.
     */
    public AVLoadingIndicatorView loadingView;

    public class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;
        public FrameLayout root;
        public View selectedIndicator;

        public FilterHolder(View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.filter_thumb_image);
            this.name = itemView.findViewById(R.id.filter_thumb_name);
            this.root = itemView.findViewById(R.id.filter_root);
            this.selectedIndicator = itemView.findViewById(R.id.filter_thumb_selected);
            if(darkText){
                this.name.setTextColor(Color.BLACK);
            }
        }
    }

    public FilterAdapter(Context context, AVLoadingIndicatorView loadingView, FilterEffect filters[], Callback listener) {
        this.filters = filters;
        this.context = context;
        this.listener = listener;
        this.loadingView=loadingView;
    }

    @Override
    public int getItemCount() {
        // A null filter array shows an empty list instead of throwing.
        return filters == null ? 0 : filters.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterHolder holder = (FilterHolder) viewHolder;
        FilterEffect filter = filters[i];
        holder.thumb.setImageResource(filter.thumbRes);
        holder.name.setText(filter.label);
        if (i == this.selectedIndex) {
            holder.selectedIndicator.setBackgroundResource(R.color.colorAccent);
        } else {
            // Resource 0 removes the background, hiding the bar on rows that are not selected.
            holder.selectedIndicator.setBackgroundResource(0);
        }
        holder.root.setOnClickListener(new FilterClickListener(this, i, filter));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item_layout, viewGroup, false));
    }

}
