/*
 * Shows a chosen Currency as formatted symbol text in an inflated AppCompatTextView, and opens
 * SearchCurrencyActivity for a result when the user taps it. The constructor hands the inflated
 * view to InputField. initView then registers this field as the view's click listener, and onClick
 * sends the search request tagged with this field's invoker id. The currency property holds the
 * selection: the widgetValue setter updates it together with the text, and isValueMissing compares
 * it with Currency.EMPTY. A Bundle and preferences both receive the same three string entries
 * under the field's key: symbol, name and type code.
 */
package com.valvanix.investmentcalc.ui.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.flow.BaseActivity
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.ui.activity.SearchCurrencyActivity
import currency.Currency
import currency.CurrencyType
import display.SymbolFormatter
import app.field.InputField
import app.log.Logger2
import app.prefs.PrefsStore
import app.log.LogLevel

open class CurrencyField : InputField<AppCompatTextView, Currency?> {


    /**
     * Captured once at construction and sent as the "invoker_id" extra, so a search result can be
     * matched to this field through getCurrencySearchInvokerId(). The view id stays the same when
     * the activity is recreated while the search is open; a field without an id uses its hash.
     */
    private val invokerId = if (id != NO_ID) id else hashCode()

    override fun restoreState(bundle: Bundle) {
        // Each entry falls back to an empty string when absent, so a Bundle saved while value was
        // null restores as Currency.EMPTY.
        val symbol = bundle.getString("${key}_symbol", "")
        val name = bundle.getString("${key}_name", "")
        val type = bundle.getString("${key}_type", "")
        if (symbol.isNullOrBlank() || type.isNullOrBlank()) {
            value = Currency.EMPTY
        } else {
            // The stored type code is compared with every CurrencyType.code. A code that no entry
            // carries gives CurrencyType.UNKNOWN rather than failing.
            value = Currency(
                symbol!!,
                type = CurrencyType.values().firstOrNull { it.code == type } ?: CurrencyType.UNKNOWN,
                name = name ?: ""
            )
        }
        Log.d("CurrencyField", "loadFromBundleImpl, key: $key, value: $value")
    }

    override fun loadFromPreferences(context: Context) {
        val symbol = PrefsStore(context).getStringWithDefault("${key}_symbol", "")
        val name = PrefsStore(context).getStringWithDefault("${key}_name", "")
        val type = PrefsStore(context).getStringWithDefault("${key}_type", "")
        // Same rule as restoreState: a blank symbol or type gives Currency.EMPTY. The keys must
        // match those written in saveToPreferences.
        if (symbol.isNullOrBlank() || type.isNullOrBlank()) {
            value = Currency.EMPTY
        } else {
            value = Currency(
                symbol!!,
                type = CurrencyType.values().firstOrNull { it.code == type } ?: CurrencyType.UNKNOWN,
                name = name ?: ""
            )
        }
        Log.d("CurrencyField", "loadFromPrefImpl, key: $key, value: $value")
    }

    /**
     * Inflates the field's layout without a parent and passes it to InputField as the widget. The
     * cast requires that layout's root to be an AppCompatTextView.
     */
    constructor(ctx: Context, attrs: AttributeSet?) : super(
        ctx,
        attrs,
        0,
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.field_inflate_widget_currencyfield,
            null, false
        ) as AppCompatTextView
    ) {
    }

    override fun getTAG(): String = "CurrencyField"

    /**
     * Read attributes
     */
    override fun readAttributes(attrs: AttributeSet?) {
        super.readAttributes(attrs)

        val typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.CurrencyField)

        // getIndex returns a position within R.styleable.CurrencyField, so case 0 is the first
        // attribute declared there and is used as the hint text.
        for (index in 0 until typedAttrs.indexCount) {
            val attr = typedAttrs.getIndex(index)

            when (attr) {
                0 -> {
                    try {
                        val hintText = typedAttrs.getString(attr)
                        Logger2.debug("CurrencyField", "hintText: $hintText, fieldWidget: $fieldWidget")
                        fieldWidget?.hint = hintText
                    } catch (e: Exception) {
                        // Failures are logged only outside the layout editor preview.
                        if (!isInEditMode)
                            Logger2.write(LogLevel.WARN, "CurrencyField", "Exception during setting currency field", e);
                    }
                }
            }
        }

        // Recycling returns the TypedArray to the framework, so it must not be read after this
        // call.
        typedAttrs.recycle()
    }

    override fun saveState(bundle: Bundle) {
        Log.d("CurrencyField", "saveToBundleImpl, key: $key, value: $value")
        // A null value writes nothing, so restoreState later finds empty entries and yields
        // Currency.EMPTY.
        value?.let {
            bundle.putString("${key}_symbol", it.symbol)
            bundle.putString("${key}_name", it.name)
            bundle.putString("${key}_type", it.type.code)
        }
    }

    override fun saveToPreferences(context: Context) {
        Log.d("CurrencyField", "saveToPrefsImpl, key: $key, value: $value")
        // A null value writes nothing here, so entries from an earlier save stay in preferences
        // and are loaded again.
        value?.let {
            PrefsStore(context).putString("${key}_symbol", it.symbol)
            PrefsStore(context).putString("${key}_name", it.name)
            PrefsStore(context).putString("${key}_type", it.type.code)
        }
    }

    override fun initView() {
        super.initView()
        // Taps on the text view arrive in onClick, which starts the currency search.
        fieldWidget?.setOnClickListener(this);
    }

    override var widgetValue: Currency?
        get() {
            return currency
        }
        set(value) {
            Logger2.debug("CurrencyField", "setValue: " + value)
            if (value != null) {
                currency = value;
                // A blank symbol, as in Currency.EMPTY, leaves the text empty instead of
                // formatting it.
                fieldWidget?.text = if (value.symbol.isBlank().not()) SymbolFormatter.format(
                    value.symbol
                ) else null
            } else {
                // Null only clears the text. currency keeps its previous value, so the getter and
                // isValueMissing still report the old currency.
                fieldWidget?.text = null;
            }
        }

    /**
     * Get currency object
     */
    var currency: Currency = Currency.EMPTY
        get() {
            return field
        }

    override fun onClick(v: View?) {
        Logger2.verbose("CurrencyField", "onClick, ctx: $context");
        when {
            v != null && v === fieldWidget -> {
                // Any other kind of context ignores the tap.
                context.let { ctx ->
                    if (ctx is BaseActivity) {
                        val searchActivityIntent = Intent(context, SearchCurrencyActivity::class.java)
                        searchActivityIntent.putExtra("invoker_tag", "CurrencyField");
                        searchActivityIntent.putExtra(
                            "invoker_id", invokerId
                        );
                        // The result is delivered to the hosting activity under request code 101,
                        // not to this view. Its handler can compare the invoker_id extra with
                        // getCurrencySearchInvokerId() to send the chosen currency back here.
                        ctx.startActivityForResult(
                            searchActivityIntent,
                            101
                        );
                    }
                }
            }
            else -> super.onClick(v)
        }
    }


    /**
     * Check if stored value is empty
     */
    override val isValueMissing: Boolean
        get() = currency == Currency.EMPTY

    /**
     * Shows the current currency in the widget again, e.g. after a reset cleared the text.
     */
    fun initialize() {
        // Running the setter again redraws the text from the stored currency, or clears it when
        // the symbol is blank.
        widgetValue = currency
    }

    fun getCurrencySearchInvokerId(): Int {
        return invokerId
    }
}
