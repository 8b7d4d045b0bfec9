/*
 * Lists every CurrencyCode in a one-line row that shows its code and the name the provider gives
 * for it.
 */
package app.currency

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.FilterableListAdapter

/** The fiat currencies as rows of code and name, filtered by either as the user types. */
class CurrencyListAdapter(context: Context, val nameProvider: CurrencyNameProvider) :
    FilterableListAdapter<CurrencyCode>(context, android.R.layout.simple_list_item_1, CurrencyCode.values().toList()) {

    /**
     * Reuses the base row and replaces only its text: the code, two spaces, then the name.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            text = "${getItem(position).code}  ${nameProvider.getName(getItem(position))}"
        }
}
