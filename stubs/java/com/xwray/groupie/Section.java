// Stand-in for Groupie's Section (com.xwray.groupie, not served by the registry).
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

/** A group made of other groups, shown one after another. */
public class Section implements Group {
    private final List<Group> children = new ArrayList<>();

    /**
     * Only appends here; Groupie's Section also notifies its observers so an adapter shows the new
     * rows.
     */
    public void add(Group group) {
        children.add(group);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group child : children) {
            count += child.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int start = 0;
        for (Group child : children) {
            int size = child.getItemCount();
            if (position < start + size) {
                return child.getItem(position - start);
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + start + " items");
    }
}
