// Stand-in for Groupie's Item (com.xwray.groupie, not served by the registry).
package com.xwray.groupie;

import android.view.View;

/** One row: its layout, and how its data goes into (and out of) a view holder of that layout. */
public abstract class Item<VH extends GroupieViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    /** The row's view is about to be recycled. */
    public void unbind(VH viewHolder) {
        viewHolder.unbind();
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        }
        return this;
    }
}
