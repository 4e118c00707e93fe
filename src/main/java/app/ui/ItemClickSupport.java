/*
 * Routes item taps of one RecyclerView to a single OnItemClickListener. The constructor tags the
 * RecyclerView with itself and registers a child attach listener, which puts the shared click and
 * long-click listeners on each child view as it is attached; a click then maps the child view to
 * its adapter position and forwards it. from() returns the instance already tagged on the view, so
 * repeated calls reuse it.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

public class ItemClickSupport {
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onItemClickListener!=null){
                // The holder lookup turns the tapped child view into its adapter position, which
                // RecyclerView can report as NO_POSITION while an update is pending.
                RecyclerView.ViewHolder holder=recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClick(recyclerView,holder.getAdapterPosition(),v);
            }

        }
    };

    public View.OnLongClickListener longClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachListener= new  RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public  interface OnItemClickListener{
        void onItemClick(RecyclerView recyclerView,int position,View v);
    }

    public interface OnItemLongClickListener{
    }


    public final RecyclerView recyclerView;
    public ItemClickSupport(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        this.recyclerView.setTag(R.id.item_click_support,this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);


    }

  public    static ItemClickSupport from(RecyclerView recyclerView){
        ItemClickSupport support=(ItemClickSupport)recyclerView.getTag(R.id.item_click_support);
        // Only an untagged RecyclerView gets a new instance; its constructor tags it, so later
        // calls find it.
        if(support==null){
            support=new ItemClickSupport(recyclerView);
        }
        return  support;
    }

    public  ItemClickSupport setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
        return  this;
    }
}
