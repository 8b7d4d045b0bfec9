// Stand-in for Groupie's kotlin-android-extensions Item (not served by the registry).
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

/** A row whose view holder is a {@link GroupieViewHolder} of this package. */
public abstract class Item extends com.xwray.groupie.Item<GroupieViewHolder> {

    @Override
    public GroupieViewHolder createViewHolder(View itemView) {
        return new GroupieViewHolder(itemView);
    }
}
