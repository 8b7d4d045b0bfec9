// Stand-in for Groupie's Group (com.xwray.groupie, not served by the registry): a run of list rows.
package com.xwray.groupie;

/** One or more consecutive rows of a {@link GroupAdapter}. */
public interface Group {
    int getItemCount();

    /** The row at this position within the group. */
    Item getItem(int position);
}
