/*
 * Shows an array of Size items as square image rows in a RecyclerView. Each row is inflated from
 * row_cut_image and sized to imageSize when created; on bind, Glide loads the item's width value
 * into the thumbnail, and the row container gets the item as its tag plus the one shared click
 * listener, so that listener can tell rows apart by tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import arrow.cutpaste.photos.R;
import selfie.editor.model.Size;

public class CutImageAdapter extends RecyclerView.Adapter {


    public Size[] items;
    public Context context;
    public View.OnClickListener clickListener;
    public int imageSize;


    public CutImageAdapter(Context context, Size[] items, int imageSize, View.OnClickListener clickListener) {

        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.imageSize = imageSize;
    }



    @Override
    public int getItemCount() {
        return items.length;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder thisHolder = (ImageHolder) holder;
        Size item = items[position];
        try {
            // width is an int, so Glide loads it as a resource id; an exception here is printed
            // and the row is still bound.
            Glide.with(context)
                    .load(item.width)
                    .into(thisHolder.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        thisHolder.container.setTag(item);
        thisHolder.container.setOnClickListener(clickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cut_image, parent, false);
        return new ImageHolder(view);

    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public View container;


        public ImageHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cont);
            thumbnail = itemView.findViewById(R.id.ivCut);

            // Makes the container imageSize pixels square before the row is first laid out.
            container.getLayoutParams().width = imageSize;
            container.getLayoutParams().height = imageSize;
            thumbnail.setBackgroundResource(0);


        }


    }


}
