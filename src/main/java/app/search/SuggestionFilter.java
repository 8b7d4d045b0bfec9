/*
 * Filter that feeds search suggestions to an adapter. performFiltering queries suggestions for the
 * typed text, publishResults swaps the new cursor in, and convertResultToString turns a chosen row
 * into text. Each of them casts the owner passed to the constructor to SuggestionsHost, and
 * publishResults also casts it to SuggestionsCursorAdapter.
 */
package app.search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import java.util.Objects;

import widget.SuggestionsHost;

public class SuggestionFilter extends Filter {

    public AdapterOwner adapterOwner;

    public interface AdapterOwner {
    }

    public SuggestionFilter(AdapterOwner adapterOwner) {
        this.adapterOwner = adapterOwner;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        AdapterOwner adapterOwner = this.adapterOwner;
        Cursor featureDetails = (Cursor)resultValue;
        return ((SuggestionsHost)adapterOwner).convertToString(featureDetails);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        AdapterOwner adapterOwner = this.adapterOwner;
        Cursor cursor = null;
        Objects.requireNonNull((SuggestionsHost)adapterOwner);
        // A null constraint is queried as an empty string.
        String name = constraint == null ? "" : constraint.toString();
        // The query runs only when both the search view and its window are visible; otherwise the
        // results are empty.
        if (((SuggestionsHost)adapterOwner).searchView.getVisibility() == View.VISIBLE &&
            ((SuggestionsHost)adapterOwner).searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = ((SuggestionsHost)adapterOwner).getSuggestions(((SuggestionsHost)adapterOwner).searchable, name, 50);
                if (cursor != null) {
                    // Calling getCount inside the try means any exception it throws is caught and
                    // logged here instead of reaching the caller.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        AdapterOwner adapterOwner = this.adapterOwner;
        SuggestionsCursorAdapter suggestionsCursorAdapter = (SuggestionsCursorAdapter)adapterOwner;
        Cursor mCursor = suggestionsCursorAdapter.cursor;
        Object resultValues = results.values;
        // A null result, from a hidden view or a failed query, leaves the current cursor as it is.
        // So does getting back the cursor already in use.
        if (resultValues != null && resultValues != mCursor) {
            Cursor cursor = (Cursor)resultValues;
            ((SuggestionsHost)adapterOwner).changeCursor(cursor);
        }
    }

}
