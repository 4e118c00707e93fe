/*
 * Gallery list of RecentItem entries with per-item heights and optional multi-select. Cells are a
 * third of the screen wide in selection mode and full width otherwise, and each bind sets the cell
 * height from the item's size, swapped for a portrait EXIF orientation. In selection mode a long
 * press toggles an item's flag, its dim overlay and its place in selectedItems, then tells the
 * Marker listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import arrow.cutpaste.photos.R;

import selfie.editor.model.RecentItem;
import selfie.editor.util.AppUtils;
import selfie.editor.util.Marker;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    public ArrayList<RecentItem> items;
    /**
     * Null until the first long press that reaches the toggle, which creates it.
     */
    public ArrayList<RecentItem> selectedItems;
    public Marker listener;
    public Context context;
    public int itemWidth;
    public RequestOptions options;
    public AppUtils displayUtil;
    public boolean selectionMode;

    public GalleryAdapter(Context context, ArrayList<RecentItem> items, Marker listener, boolean selectionMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectionMode = selectionMode;

        DisplayMetrics displayMetrics = AppUtils.getInstance().getDisplayMetrics(context);
        // Width is fixed here for the adapter's life; e.g. a 1080 pixel screen gives 360 pixel
        // cells in selection mode and 1080 otherwise.
        if(selectionMode)
            itemWidth = displayMetrics.widthPixels / 3;
        else
            itemWidth = displayMetrics.widthPixels;
        options = new RequestOptions().placeholder(R.color.transparent);
        displayUtil = AppUtils.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class GalleryHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView image;
        public View alphaOverlay;

        public GalleryHolder(View view) {
            super(view);
            container = view.findViewById(R.id.cont);
            image = view.findViewById(R.id.img);
            alphaOverlay = view.findViewById(R.id.view_alpha);

            container.getLayoutParams().width = itemWidth;

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // plain clicks only open an item while nothing is selected
                    if (selectedItems == null || selectedItems.size() <= 0)
                        listener.onItemClick(v.getTag());
                }
            });

            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Outside selection mode the long press is not consumed and nothing is
                    // toggled.
                    if (!selectionMode) return false;
                    RecentItem item = (RecentItem) v.getTag();
                    // The selected flag on the item itself is the selection state, so it survives
                    // recycling and rebinding.
                    item.selected = !item.selected;

                    updateSelectionOverlay(item, alphaOverlay);

                    if (selectedItems == null)
                        selectedItems = new ArrayList<>();

                    // An item is added only when its flag turns on, so toggling alone never adds
                    // it twice; removing an item that was flagged selected before it was ever
                    // added leaves the list unchanged.
                    if (item.selected) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }

                    // The listener is told after selectedItems is updated, so it sees the new
                    // selection.
                    listener.onItemLongClick(v.getTag());
                    return true;
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryHolder viewHolder = (GalleryHolder) holder;
        RecentItem item = items.get(position);

        // Scale view according to original dimensions
        int w = item.width, h = item.height;
        // E.g. a 4000 by 3000 item with a portrait EXIF orientation is treated as 3000 wide and
        // 4000 high.
        if (displayUtil.isPortraitExif(item.path)) {
            w = item.height;
            h = item.width;
        }

        // A zero width or height is skipped, which avoids a NaN, zero or infinite ratio and keeps
        // the layout's own height.
        if (w != 0 && h != 0) {
            float ratio = (float) w / h;
            // Height is cell width over aspect ratio: with a 360 pixel cell and ratio 0.75 the
            // cell becomes 480 high.
            viewHolder.container.getLayoutParams().height = (int) ((itemWidth) / ratio);
            // Setting the params again makes the view request a new layout with the new height.
            viewHolder.container.setLayoutParams(viewHolder.container.getLayoutParams());
        }


        if (item.path != null) {
            Glide.with(context).load(item.path).apply(options).into(viewHolder.image);

        } else {
            // Without a path, useCount is handed to Glide as the image source.
            Glide.with(context).load(item.useCount).apply(options).into(viewHolder.image);
        }

        viewHolder.container.setTag(item);
        // The overlay is reset on every bind because a recycled holder may still show the previous
        // item's state.
        updateSelectionOverlay(item, viewHolder.alphaOverlay);
    }

    @SuppressLint( "WrongConstant" )
    public void updateSelectionOverlay(RecentItem item, View alphaOverlay) {
        if (item.selected) {
            alphaOverlay.setVisibility(View.VISIBLE);
        }else {
            alphaOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false));
    }

}
