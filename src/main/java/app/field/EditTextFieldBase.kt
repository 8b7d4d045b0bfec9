/*
 * Base for fields whose widget is one EditText inflated from a layout. Subclasses supply
 * formatValue and parseValue, and widgetValue converts through them on every read and write, so no
 * value is kept apart from the widget text. readAttributes applies input type, single-line and
 * hint to the EditText and passes the input type on to onInputTypeChanged.
 */
package app.field

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import com.valvanix.investmentcalc.R

abstract class EditTextFieldBase<TValue> : InputField<EditText, TValue> {
    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        ctx,
        attrs,
        defStyle,
        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { factory ->
            val inflater: LayoutInflater = factory as LayoutInflater
            inflater.inflate(R.layout.field_inflate_widget_textfieldbase, null, false) as EditText
        }
    ) {}

    abstract override fun getTAG(): String

    override fun readAttributes(attrs: AttributeSet?) {
        super.readAttributes(attrs)
        // indexCount counts only attributes that have values, so unset ones keep the EditText's
        // defaults.
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextFieldBase)
        val N = a.indexCount
        var i = 0
        while (i < N) {
            val attr = a.getIndex(i)
            // Indices are positions in R.styleable.TextFieldBase.
            if (attr == R.styleable.TextFieldBase_android_inputType) {
                val type = a.getInt(attr, 0)
                fieldWidget?.apply {
                    inputType = type
                }
                // Called even when fieldWidget is null.
                onInputTypeChanged(type)
            } else if (attr == R.styleable.TextFieldBase_android_singleLine) {
                fieldWidget?.apply {
                    isSingleLine = a.getBoolean(attr, false)
                }
            } else if (attr == R.styleable.TextFieldBase_android_hint) {
                fieldWidget?.apply {
                    hint = a.getString(attr)
                }
            }
            i++
        }
        // The TypedArray must not be used after recycle.
        a.recycle()
    }

    abstract fun formatValue(value: TValue): String
    abstract fun parseValue(value: String): TValue

    override var widgetValue: TValue
    set(value) {
        fieldWidget?.apply {
            setText(formatValue(value))
        }
    }
    get() {
        // The whole current text is parsed on each read.
        return parseValue(fieldWidget?.text.toString())
    }
    open fun onInputTypeChanged(inputType: Int) {

    }

    override val isValueMissing: Boolean get() {
        // A null widget counts as not missing.
        return fieldWidget?.text?.isEmpty() == true
    }
}
