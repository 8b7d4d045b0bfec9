/*
 * A callback that hands search-box text to whoever handles it.
 */
package app.adapter;

/** Receives the text typed into a search box; true when the query was handled. */
public interface SearchListener {
    boolean onSearchQuery(CharSequence query);
}
