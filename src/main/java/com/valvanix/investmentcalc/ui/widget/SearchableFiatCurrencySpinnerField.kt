/*
 * Binds a SearchableFiatCurrencySpinner to InputField, using the selected position as the field's
 * Int value. Attributes from the SpinnerField styleable supply the spinner entries, which are
 * wrapped in an ArrayAdapter, and a default value. The value is stored as an int under the field's
 * key, either in default SharedPreferences or in a Bundle. -1 is read back when nothing was
 * stored, and the widgetValue setter maps null to that same -1.
 */
package com.valvanix.investmentcalc.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.preference.PreferenceManager
import com.valvanix.investmentcalc.R
import app.field.InputField
import app.log.Logger2
import app.log.LogLevel

open class SearchableFiatCurrencySpinnerField : InputField<SearchableFiatCurrencySpinner, Int?> {

    override fun loadFromPreferences(context: Context) {
        // Uses the application context when one exists and otherwise the given context. A missing
        // key yields -1.
        value = PreferenceManager
            .getDefaultSharedPreferences(
                (if (context.applicationContext != null) context.applicationContext else context)
            )
            .getInt(key, -1);
        Log.d("SpinnerField", "loadFromPrefImpl, key: $key, value: $value");
    }

    /**
     * The inflated layout root must be a SearchableFiatCurrencySpinner for this cast to succeed.
     */
    constructor(ctx: Context, attrs: AttributeSet?) : super(
        ctx,
        attrs,
        0,
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.field_inflate_widget_searchablespinnerfield,
            null, false
        ) as SearchableFiatCurrencySpinner
    ) {
    }

    override fun getTAG(): String = "SpinnerField"

    /**
     * Read attributes
     */
    override fun readAttributes(attrs: AttributeSet?) {
        super.readAttributes(attrs)

        val typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.SpinnerField)

        // Indexes are positions within R.styleable.SpinnerField: 0 supplies the entries and 1 the
        // default value.
        for (index in 0 until typedAttrs.indexCount) {
            val attr = typedAttrs.getIndex(index)

            when (attr) {
                0 -> {
                    try {
                        val entriesArray = typedAttrs.getTextArray(attr)
                        // Entries are displayed with the platform's simple spinner item and
                        // drop-down layouts.
                        val adapter = ArrayAdapter<CharSequence>(
                            context,
                            android.R.layout.simple_spinner_item,
                            entriesArray
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fieldWidget?.adapter = adapter
                    } catch (e: Exception) {
                        if (!isInEditMode)
                            Logger2.write(
                                LogLevel.WARN,
                                "SpinnerField",
                                "Exception during setting spinner adapter",
                                e
                            );
                    }
                }
                1 -> {
                    // Attribute 1 is read as an integer into InputField's defaultValue.
                    defaultValue = typedAttrs.getInt(attr, 0)
                }
            }
        }

        typedAttrs.recycle()
    }

    override fun saveToPreferences(context: Context) {
        Log.d("SpinnerField", "saveToPrefsImpl, key: $key, value: $value");
        // A null value writes nothing, which leaves any earlier stored position in place.
        if (value != null) {
            val prefs =
                PreferenceManager
                    .getDefaultSharedPreferences(
                        if (context.applicationContext != null) context.applicationContext else context
                    ).edit();
            prefs.putInt(key, value!!)
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.apply()
        }
    }

    override fun restoreState(bundle: Bundle) {
        // Gives -1 when the key is absent from the Bundle.
        value = bundle.getInt(key, -1);
        Log.d("SpinnerField", "loadFromBundleImpl, key: $key, value: $value");
    }

    override var widgetValue: Int?
        get() = fieldWidget?.selectedItemPosition
        set(value) {
            // Null is passed on as -1, the same marker the load methods return when no position is
            // stored.
            fieldWidget?.setSelection(value ?: -1)
        }

    override fun saveState(bundle: Bundle) {
        Log.d("SpinnerField", "saveToBundleImpl, key: $key, value: $value");
        // Null is saved as -1, so restoreState gives -1 whether the key is missing or the value
        // was null.
        bundle.putInt(key, value ?: -1)
    }
}
