/*
 * Replaces the spinner's dropdown with a searchable dialog that is built anew on each tap: an
 * EditText above a ListView backed by a fresh CurrencyListAdapter. Text changes run the adapter's
 * filter. Tapping a row selects the spinner position equal to that currency's ordinal and closes
 * the dialog. setTitle and setPositiveButton only store text for the next dialog.
 */
package com.valvanix.investmentcalc.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.doAfterTextChanged
import app.currency.CurrencyListAdapter
import org.koin.core.context.GlobalContext

/**
 * A spinner of the fiat currencies (its adapter's positions are CurrencyCode ordinals) whose tap opens
 * a dialog where typing filters the currencies by code or name and a tap selects one.
 */
class SearchableFiatCurrencySpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {
    private var title: String? = null
    private var positiveButton: String? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setPositiveButton(text: String) {
        positiveButton = text
    }

    override fun performClick(): Boolean {
        // The adapter's second argument comes from the global Koin container, so Koin must already
        // be started before the first tap.
        val currencies = CurrencyListAdapter(context, GlobalContext.get().get())
        val query = EditText(context).apply { setSingleLine() }
        val list = ListView(context).apply { adapter = currencies }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(query)
                addView(list)
            })
            .setPositiveButton(positiveButton, null)
            .create()
        // Filtering goes through the adapter's Filter, which publishes its results asynchronously.
        query.doAfterTextChanged { currencies.filter.filter(it) }
        list.setOnItemClickListener { _, _, position, _ ->
            setSelection(currencies.getItem(position).ordinal)
            dialog.dismiss()
        }
        dialog.show()
        // super.performClick is not called, so the spinner's own dropdown never opens; returning
        // true reports the click as handled.
        return true
    }
}
