// Stand-in for Groupie's OnItemClickListener (com.xwray.groupie, not served by the registry).
package com.xwray.groupie;

import android.view.View;

/** Told when a row of a {@link GroupAdapter} is tapped. */
public interface OnItemClickListener {
    void onItemClick(Item item, View view);
}
