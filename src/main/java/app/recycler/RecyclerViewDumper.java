/*
 * Appends the result of A() on the given RecyclerView and returns the builder's entire contents.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewDumper {
    public static String dump(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.A());

        return sb.toString();
    }
}
