/*
 * Font picker list over the shared font path list, showing each font as an Abc sample loaded from
 * the app assets. Selection is kept twice: selectedIndex drives coloring at bind time, and
 * selectedView points at the accent-colored label so a tap can turn just that label back to black
 * instead of redrawing the list. A tap reports the font's asset path through the callback.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import app.crop.FontCatalog;
import selfie.editor.util.Callback;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> fontPaths;
    public Callback listener;
    public int selectedIndex = 0;
    /**
     * Set by both the click handler and the bind of the selected row; null until one of them runs.
     */
    public TextView selectedView;

    public class FontHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView label;

        public FontHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cont);
            label = itemView.findViewById(R.id.txt);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectedView != null) {

                        selectedView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }

                    // The position tag updates selectedIndex so rows bound later are colored
                    // correctly.
                    selectedIndex = (int) v.getTag(R.string.action_settings);

                    label.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

                    selectedView = label;
                    // The default tag holds the font's asset path, which is what the callback
                    // receives.
                    listener.onResult(v.getTag());

                }
            });

        }

    }

    public FontAdapter(Context context, Callback listener) {
        this.context = context;
        this.listener = listener;
        // The list is shared with FontCatalog.fontPaths, not copied, so changes there appear here.
        fontPaths = FontCatalog.fontPaths;
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FontHolder fontHolder = (FontHolder) holder;
        fontHolder.label.setText("Abc");
        // A new Typeface is created from the asset on every bind.
        fontHolder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(position)));
        if (selectedIndex == position) {

            fontHolder.label.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // Binding the selected row records its label, so the next tap can reset it.
            selectedView = fontHolder.label;
        } else {
            fontHolder.label.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        fontHolder.container.setTag(fontPaths.get(position));
        fontHolder.container.setTag(R.string.action_settings, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false));
    }

}
