// Stand-in for Groupie's kotlin-android-extensions GroupieViewHolder (not served by the registry).
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

/** A view holder that also gives its row view as the container to look views up in. */
public class GroupieViewHolder extends com.xwray.groupie.GroupieViewHolder {

    public GroupieViewHolder(View containerView) {
        super(containerView);
    }

    public View getContainerView() {
        return itemView;
    }
}
