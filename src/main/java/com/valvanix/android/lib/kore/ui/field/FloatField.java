/*
 * Numeric text field holding a Float. initView sets a decimal number keyboard, readAttributes
 * takes the default, minimum and maximum from XML, parseValue turns text into a Float, and
 * getValueError checks a value against the bounds. Preferences and instance state store the value
 * as a float under the field key, with Float.MIN_VALUE as the marker for no value. A missing value
 * is written as the marker, and a read that yields the marker, or finds no key, leaves the field
 * unchanged. Float.MIN_VALUE is the smallest positive float, about 1.4e-45, so a real value equal
 * to it reads back as missing.
 */
package com.valvanix.android.lib.kore.ui.field;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;

import android.preference.PreferenceManager;

import com.valvanix.investmentcalc.R;

import kotlin.jvm.internal.Intrinsics;

import field.NumberFieldBase;

import app.util.StringUtil;


public class FloatField extends NumberFieldBase<Float> {

    public static final String TAG = FloatField.class.getName();

    public FloatField(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
    }

    @Override public String getTAG() {
        return TAG;
    }

    @Override public void initView() {
        super.initView();

        EditText editText = getFieldWidget();
        if (editText == null) {
            return;
        }
        // Allows digits and one decimal point. Without TYPE_NUMBER_FLAG_SIGNED, the keyboard
        // offers no minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override public void saveToPreferences(Context ctx) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            Float fvalue;
            if (isValueMissing()) {
                // Storing the marker lets loadFromPreferences see that the value is missing and
                // leave the field as it is.
                fvalue = Float.MIN_VALUE;

                final String key = getKey();
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intrinsics.checkNotNullParameter(key, "key");
                if (ctx.getApplicationContext() != null) {
                    ctx = ctx.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "ctx.applicationContext");
                }
                SharedPreferences.Editor editor = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE).edit();
                editor.putFloat(key, fvalue);
                editor.apply();
            } else {
                Number value = getValue();
                // If the value is null but isValueMissing reports false, nothing is written and
                // any earlier stored float stays.
                if (value == null) {
                    return;
                }
                fvalue = value.floatValue();

                final String key = getKey();
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intrinsics.checkNotNullParameter(key, "key");
                if (ctx.getApplicationContext() != null) {
                    ctx = ctx.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "ctx.applicationContext");
                }
                SharedPreferences.Editor editor = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE).edit();
                editor.putFloat(key, fvalue);
                editor.apply();
            }
        }
    }

    @Override public void loadFromPreferences(Context ctx) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            final String key = getKey();
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(key, "key");
            if (ctx.getApplicationContext() != null) {
                ctx = ctx.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "ctx.applicationContext");
            }
            // Using the marker as the default means an absent key and a stored marker are handled
            // alike: setValue is not called.
            float fvalue = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE).getFloat(key, Float.MIN_VALUE);
            if (fvalue != Float.MIN_VALUE) {
                setValue(fvalue);
            }
        }
    }

    @Override public void saveState(Bundle b) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            // Mirrors saveToPreferences: a missing value stores the marker, and a null value that
            // is not reported as missing stores nothing.
            if (!isValueMissing()) {
                Float fvalue = getValue();
                if (fvalue != null) {
                    b.putFloat(getKey(), fvalue);
                }
            } else {
                b.putFloat(getKey(), Float.MIN_VALUE);
            }
        }
    }

    @Override public void restoreState(Bundle b) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            Float i = b.getFloat(getKey(), Float.MIN_VALUE);
            // Because Float.MIN_VALUE is a primitive, i is unboxed here and the comparison is
            // numeric rather than by reference.
            if (i != Float.MIN_VALUE) {
                setValue(i);
            }
        }
    }

    @Override public Float parseValue(String s) {
        Float v = null;
        try {
            // Text that is not a number, such as "1.2.3", leaves v null. parseFloat also accepts
            // forms such as "1e3", giving 1000.0, and ignores surrounding whitespace.
            v = Float.parseFloat(s);
        } catch (NumberFormatException e) {
        }
        return v;
    }

    @Override public void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);

        Log.d(TAG, "onAttrload");
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatField);

        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.FloatField_defaultValue) {
                Log.d(TAG, "onAttrload a");
                setDefaultValue(typedArray.getFloat(attr, 0f));

            } else if (attr == R.styleable.FloatField_defaultFloat) {
                // defaultFloat is read through a raw TypedValue, and the default is set only when
                // getValue finds data for the attribute.
                TypedValue tv = new TypedValue();
                if (typedArray.getValue(attr, tv)) {
                    setDefaultValue(tv.getFloat());
                }

            } else if (attr == R.styleable.FloatField_minValue) {
                setMinValue(typedArray.getFloat(attr, Float.MIN_VALUE));

            } else if (attr == R.styleable.FloatField_maxValue) {
                setMaxValue(typedArray.getFloat(attr,Float.MAX_VALUE));

            }
        }
        typedArray.recycle();
    }

    /**
     * Bounds are checked minimum first, so only the first failing message is returned. With a
     * minimum of 0 and a maximum of 100, 150 passes the minimum and returns the maximum message. A
     * null value fails whichever bound is set first.
     */
    @Override public String getValueError(Float fvalue) {
        if (getMinValue() != null) {
            if (fvalue == null
                    || fvalue < getMinValue().floatValue()) {
                return getResources().getString(R.string.validation_min_value, formatValue(getMinValue()));
            }
        }
        if (getMaxValue() != null) {
            if (fvalue == null
                    || fvalue > getMaxValue().floatValue()) {
                return getResources().getString(R.string.validation_max_value, formatValue(getMaxValue()));
            }
        }

        return null;
    }

}
