package app.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Cursor adapter that keeps a layout resource id and a {@link LayoutInflater} for creating its views.
 */
@SuppressWarnings("unused")
public abstract class BaseCursorAdapter extends CursorAdapter {

    public int layoutId;
    public int itemLayoutId;
    public LayoutInflater inflater;

    @Deprecated
    public BaseCursorAdapter(Context context, int layoutId, Cursor cursor, boolean autoRequery) {
        // The cursor argument is not passed on, so the adapter starts without a cursor.
        super(context, null, autoRequery);
        this.layoutId = layoutId;
        // Both layout ids start as the same resource.
        this.itemLayoutId = layoutId;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
