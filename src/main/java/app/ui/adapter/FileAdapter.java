/*
 * Grid of image files given as a File array, each cell a square of the given pixel size. Binding
 * loads the file's path with Glide, tags the cell with its File and attaches the caller's click
 * listener, which can read that File back from the clicked view's tag.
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

import java.io.File;

public class FileAdapter extends RecyclerView.Adapter {

    public Context context;
    public File[] files;
    public View.OnClickListener clickListener;
    public int size;

    public FileAdapter(Context context, File[] files, int size, View.OnClickListener clickListener) {
        this.context = context;
        this.files = files;
        this.clickListener = clickListener;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public class FileHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView image;

        public FileHolder(View view) {
            super(view);
            container = view.findViewById(R.id.cont);
            image = view.findViewById(R.id.ivCut);
            // The size is applied once per holder, since it never changes after construction.
            container.getLayoutParams().width = size;
            container.getLayoutParams().height = size;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileHolder viewHolder = (FileHolder) holder;
        File file = files[position];

        // An exception thrown while starting the load is only printed, so the cell still gets its
        // tag and listener below.
        try {
            Glide.with(context).load(file.getPath()).into(viewHolder.image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.container.setTag(file);
        // The same listener object is shared by every cell.
        viewHolder.container.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cut_image, parent, false));
    }

}
