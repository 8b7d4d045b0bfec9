/*
 * An IntegerField whose value is read as a count of months.
 */
package com.valvanix.investmentcalc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valvanix.android.lib.kore.ui.field.IntegerField;

/** A time period entered in months, such as a loan's term. */
public class TimePeriodField extends IntegerField {
    public TimePeriodField(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /** The period in months, 0 when empty. */
    public int getValueInMonths() {
        Integer months = getValue();
        // Unboxing a null value would throw, so an empty field reads as 0, the same as a typed
        // zero.
        return months == null ? 0 : months;
    }
}
