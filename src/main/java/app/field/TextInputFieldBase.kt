/*
 * Base for fields built on an inflated TextInputLayout, with value conversion delegated through
 * widgetValue to the subclass's formatValue and parseValue. Error display uses the layout's own
 * error, which clearError and showError set and isFieldHidden reads. Unlike the null-tolerant
 * attribute code, widgetValue and isValueMissing assert with !! that the layout and its EditText
 * exist, and throw otherwise.
 */
package app.field

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.textfield.TextInputLayout
import com.valvanix.investmentcalc.R
import app.util.StringUtil

/**
 * Field whose widget is an inflated TextInputLayout; the value is read from and written to its EditText.
 */
abstract class TextInputFieldBase<TValue> : InputField<TextInputLayout, TValue> {
    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        ctx,
        attrs,
        defStyle,
        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { factory ->
            val inflater: LayoutInflater = factory as LayoutInflater
            inflater.inflate(R.layout.field_inflate_widget_textinputlayoutfieldbase, null, false) as TextInputLayout
        }
    ) {}

    abstract override fun getTAG(): String

    override fun readAttributes(attrs: AttributeSet?) {
        super.readAttributes(attrs)
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextInputLayoutFieldBase)
        // Only attributes given a value in XML or a style are visited.
        val N = a.indexCount
        var i = 0
        while (i < N) {
            val attr = a.getIndex(i)
            // Input type and single line go to the inner EditText, while the hint goes to the
            // layout itself.
            if (attr == R.styleable.TextInputLayoutFieldBase_android_inputType) {
                val type = a.getInt(attr, 0)
                fieldWidget?.apply {
                    editText?.inputType = type
                }
                // Called after the EditText is updated, and even when fieldWidget is null.
                onInputTypeChanged(type)
            } else if (attr == R.styleable.TextInputLayoutFieldBase_android_singleLine) {
                fieldWidget?.apply {
                    editText?.isSingleLine = a.getBoolean(attr, false)
                }
            } else if (attr == R.styleable.TextInputLayoutFieldBase_android_hint) {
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
        fieldWidget!!.editText!!.setText(formatValue(value))
    }
    get() {
        return parseValue(fieldWidget!!.editText!!.text.toString())
    }
    open fun onInputTypeChanged(inputType: Int) {

    }

    override val isValueMissing: Boolean get() {
        val text = fieldWidget!!.editText!!.text
        // Null text, or text that StringUtil.isBlank judges blank, counts as missing.
        return text == null || StringUtil.isBlank(text.toString())
    }

    override fun clearError() {
        // A null error clears the message shown by the layout.
        fieldWidget?.error = null
    }

    override fun showError(error: CharSequence?) {
        fieldWidget?.error = error
    }

    override val isFieldHidden: Boolean get() {
        // True when the field is not VISIBLE or has no error; only a visible field that shows an
        // error gives false.
        return (visibility != VISIBLE || fieldWidget!!.error == null)
    }

}
