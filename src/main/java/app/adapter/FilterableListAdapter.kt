/*
 * Shows a list of items as plain text rows and filters it by a typed prefix. getView and
 * getDropDownView share one path: reuse or inflate a row, find its TextView, write the item's
 * text. The lazily created ItemFilter snapshots the full list into originalItems on its first
 * pass, filters that snapshot, then swaps items for the result and notifies the list. The shared
 * snapshot is guarded by lock.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.currency.CurrencyCode
import app.currency.CurrencyListAdapter
import app.log.Logger2
import app.log.LogLevel
import app.text.normalizeForSearch
import app.text.normalizeQuery

open class FilterableListAdapter<T>(
    private val context: Context,
    private val resource: Int,
    private var items: List<T>
) : BaseAdapter(), Filterable {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var filter: ItemFilter? = null
    
    private val lock: Any = Any()
    /**
     * Null until the first filter pass, then kept for good, so every later pass works from the
     * full list even after items has been narrowed.
     */
    private var originalItems: ArrayList<T>? = null

    // ID of the TextView inside the item view; 0 means the item view itself is the TextView
    private var fieldId: Int = 0

    override fun getCount(): Int {
        return items.size
    }

    /**
     * One ItemFilter is created on first call and returned again afterwards.
     */
    override fun getFilter(): Filter {
        if (filter == null) filter = ItemFilter()
        return filter!!
    }

    override fun getItem(position: Int): T {
        return items[position]
    }

    /**
     * The id is the position, so an entry's id changes when filtering removes earlier entries.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view: TextView
        // A recycled row is reused; otherwise resource is inflated without attaching it to parent.
        val row = convertView ?: inflater.inflate(resource, parent, false)
        // If the row or its child is not a TextView, the cast fails, the error is logged and
        // IllegalStateException is thrown on first draw.
        try {
            if (fieldId == 0) {
                view = row as TextView
            } else {
                view = row.findViewById<View>(fieldId) as TextView
            }
        } catch (ex: ClassCastException) {

            Logger2.write(
                LogLevel.ERROR, "ArrayAdapter",
                "You must supply a resource ID for a TextView", ex
            )
            throw java.lang.IllegalStateException(
                "ArrayAdapter requires the resource ID to be a TextView",
                ex
            )
        }

        val item = getItem(position)
        // CharSequence items keep their styling; any other item shows its toString().
        if (item is CharSequence) {
            view.text = item
        } else {
            view.text = item.toString()
        }

        return row
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        getDropDownView(position, convertView, parent)

    inner class ItemFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()

            if (originalItems == null) {
                synchronized(lock) {
                    originalItems = ArrayList<T>(items)
                }
            }

            // A null or empty prefix restores a fresh copy of the whole snapshot.
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<T>
                synchronized(lock) {
                    list = ArrayList<T>(originalItems!!)
                }
                results.values = list
                results.count = list.size
            } else {
                val prefixString = prefix.toString().normalizeQuery()
                val values: ArrayList<T>
                // The snapshot is copied under the lock and scanned outside it, so the loop never
                // reads a list another thread is changing.
                synchronized(lock) {
                    values = ArrayList<T>(originalItems!!)
                }

                val count = values.size
                val newValues = ArrayList<T>()

                for (i in 0 until count) {
                    val value = values[i]
                    // Items match by currency code or by display name
                    val currencyAdapter = this@FilterableListAdapter as CurrencyListAdapter
                    val item = value as CurrencyCode
                    // An item is kept when its normalized code or its normalized display name
                    // starts with the normalized prefix, so five items with two matches give a
                    // count of 2.
                    if (item.code.normalizeForSearch().startsWith(prefixString) ||
                        currencyAdapter.nameProvider.getName(item).normalizeForSearch()
                            .startsWith(prefixString)
                    ) {
                        newValues.add(value)
                    }
                }

                results.values = newValues
                results.count = newValues.size
            }

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            items = results.values as MutableList<T>
            // A non-empty result redraws the list; an empty one invalidates it.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

    }
}
