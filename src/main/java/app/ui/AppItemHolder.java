/*
 * Row view holder that finds the icon ImageView and name TextView once at creation, so binding
 * code can set them without searching the view again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

public class AppItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public AppItemHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.appicon);
        name = view.findViewById(R.id.appname);
    }
}
