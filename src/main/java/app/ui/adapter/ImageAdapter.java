/*
 * Grid of drawable resource images in square cards a third of the screen wide. Each bind has Glide
 * load the resource id center-cropped and stores the id and position as tags on the card; a tap
 * reads the id back from the tag and passes it to the callback.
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

import selfie.editor.util.AppUtils;
import selfie.editor.util.Callback;

public class ImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public int[] images;
    public int itemSize;
    public Callback listener;
    /**
     * centerCrop fills the square card by cropping the image's longer side; the transparent
     * placeholder covers a recycled card while loading.
     */
    public RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.transparent);

    public ImageAdapter(Context context, int[] images, Callback listener) {
        this.context = context;
        this.listener = listener;
        this.images = images;
        // Computed once, e.g. a 1080 pixel wide screen gives 360 pixel cards; later changes in
        // screen width are not picked up.
        itemSize = AppUtils.getInstance().getDisplayMetrics(context).widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.frame);
            image = itemView.findViewById(R.id.image_view_image_select);
            // Both sides are set once per holder, since itemSize never changes.
            card.getLayoutParams().height = itemSize;
            card.getLayoutParams().width = itemSize;

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int resId = (int) v.getTag();
                    // Only the resource id from the tag is reported, not the position.
                    listener.onResult(resId);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder viewHolder = (ImageHolder) holder;

        int resId = images[position];
        Glide.with(context).load(resId).apply(options).into(viewHolder.image);


        viewHolder.card.setTag(resId);
        // The click handler here reads only the default tag.
        viewHolder.card.setTag(R.string.action_settings, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
    }

}
