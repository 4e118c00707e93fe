/*
 * Grid of ColorTable entries in square cards half the screen wide. Each bind has Glide load the
 * entry's count field center-cropped and tags the card with the entry and its position; a tap
 * passes the whole ColorTable from the tag to the callback.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import arrow.cutpaste.photos.R;

import selfie.editor.model.ColorTable;
import selfie.editor.util.AppUtils;
import selfie.editor.util.Callback;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ColorTable[] photos;
    public int itemSize;
    public Callback listener;
    /**
     * centerCrop fills each square card by cropping; the transparent placeholder shows while Glide
     * loads.
     */
    public RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.transparent);

    public PhotoAdapter(Context context, ColorTable[] photos, Callback listener) {
        this.context = context;
        this.listener = listener;
        this.photos = photos;
        // Integer half of the screen width, e.g. 1080 pixels gives 540 pixel cards, fixed from
        // construction on.
        itemSize = AppUtils.getInstance().getDisplayMetrics(context).widthPixels / 2;
    }

    @Override
    public int getItemCount() {
        return photos.length;
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public ImageView image;

        public PhotoHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.frame);
            image = itemView.findViewById(R.id.image_view_image_select);
            // Both sides use itemSize, so every card is square.
            card.getLayoutParams().height = itemSize;
            card.getLayoutParams().width = itemSize;

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColorTable ct = (ColorTable) v.getTag();
                    listener.onResult(ct);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder viewHolder = (PhotoHolder) holder;

        ColorTable ct = photos[position];
        // The count field, not an image path, is what Glide is given as the source.
        Glide.with(context).load(ct.count).apply(options).into(viewHolder.image);

        viewHolder.card.setTag(ct);
        // The position tag is stored but this click handler reads only the default tag.
        viewHolder.card.setTag(R.string.action_settings, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
    }

}
