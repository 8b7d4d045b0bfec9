/*
 * A generic base for numeric fields that holds optional minimum and maximum bounds as plain
 * properties and turns a value into its edit text. The bounds are only stored here; nothing in
 * this class checks a value against them.
 */
package field;

import android.content.Context;
import android.util.AttributeSet;

import app.field.EditTextFieldBase;

/**
 * Base of the numeric EditText fields: optional inclusive bounds (null when unset) and the text
 * of a number.
 */
public abstract class NumberFieldBase<T extends Number> extends EditTextFieldBase<T> {
    // No initializers: readAttributes sets the bounds from the superclass constructor, before
    // field initializers would run.
    private T minValue;
    private T maxValue;

    public NumberFieldBase(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public T getMinValue() {
        return minValue;
    }

    public void setMinValue(T minValue) {
        this.minValue = minValue;
    }

    public T getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(T maxValue) {
        this.maxValue = maxValue;
    }

    /** "" for null; a whole number without a trailing ".0", so 5f gives "5" and 2.5f gives "2.5". */
    @Override
    public String formatValue(T value) {
        if (value == null) {
            return "";
        }
        double d = value.doubleValue();
        // Equality with rint means the value has no fraction, and below 1e15 the cast to long is
        // exact. NaN fails the equality and Infinity fails the bound, so both fall through to
        // toString.
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        // Uses the boxed type's own text, so 0.1f shows "0.1" although its double value is
        // 0.10000000149.
        return value.toString();
    }
}
