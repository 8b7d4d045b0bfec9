// Stand-in for Groupie's GroupieViewHolder (com.xwray.groupie, not served by the registry).
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the view of one row and the item bound to it; a tap on the row goes to the click listener. */
public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    public void bind(final Item item, final OnItemClickListener onItemClickListener) {
        this.item = item;
        // Every row gets the listener here; Groupie sets it only for items whose isClickable is
        // true.
        if (onItemClickListener != null) {
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this.item, v));
        }
    }

    public void unbind() {
        itemView.setOnClickListener(null);
        item = null;
    }

    public Item getItem() {
        return item;
    }

    public View getRoot() {
        return itemView;
    }
}
