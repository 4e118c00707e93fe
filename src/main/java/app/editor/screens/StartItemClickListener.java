/*
 * Handles taps on the start screen's list: the package name of the matching
 * StartActivity.localApps entry is passed to the owning HomeFragment's openPlayStore.
 */
package app.editor.screens;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemClickSupport;
import caltenor.com.selfiecameraeditorapp.StartActivity;

public class StartItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final HomeFragment owner;

    public StartItemClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // position indexes StartActivity.localApps directly, so the list must match the adapter's
        // items.
        owner.openPlayStore(StartActivity.localApps.get(position).packageName);
    }
}
