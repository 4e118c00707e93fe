/*
 * Click handler for one filter row that moves the adapter's selection to its position and reports
 * its filter through the adapter's callback.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import selfie.editor.filter.FilterEffect;

public class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final int position;
    public final FilterEffect filter;


    public FilterClickListener( FilterAdapter adapter, int position, FilterEffect filter ) {

        this.adapter = adapter;
        this.position = position;
        this.filter = filter;
    }

    @SuppressLint( "WrongConstant" )
    @Override
    public void onClick( View view ) {
        // ignore taps while a filter is still being applied
        if(adapter.loadingView.getVisibility() == View.VISIBLE){
            return;
        }

        // Example: with selectedIndex 2, a tap on row 2 returns without a callback unless
        // forceSelect is true, in which case the filter is reported again.
        if ( adapter.selectedIndex != position || adapter.forceSelect ) {
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }else {
            return;
        }

        adapter.listener.onResult(filter);

    }
}
