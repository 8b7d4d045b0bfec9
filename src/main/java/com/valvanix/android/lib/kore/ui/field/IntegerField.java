/*
 * An integer input field. It switches its text widget to numeric input and reads a default value
 * and min and max bounds from XML attributes. It parses text into an Integer, reports out-of-range
 * values as localized messages, and copies the value to and from the app's default shared
 * preferences and a saved-state Bundle. In both stores Integer.MIN_VALUE stands for "no value", so
 * load and restore leave the current value unchanged when they read it.
 */
package com.valvanix.android.lib.kore.ui.field;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import android.preference.PreferenceManager;

import com.valvanix.investmentcalc.R;

import field.NumberFieldBase;

import app.util.StringUtil;

public class IntegerField extends NumberFieldBase<Integer> {

    public static final String CLASS_NAME = IntegerField.class.getName();

    @Override
    public String getTAG()
    {
        return CLASS_NAME;
    }

    public IntegerField(final Context ctx, final AttributeSet attributeSet)
    {
        // Passes 0 as the default style attribute, so only the XML attributes and the theme style
        // the field.
        super(ctx, attributeSet, 0);
    }

    @Override
    public void initView()
    {
        super.initView();

        // The widget may not be built yet, so the input type is set only when it exists.
        EditText f = this.getFieldWidget();
        if (f != null) {
            // No signed or decimal flag is added, so the keyboard offers plain digits.
            f.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public void readAttributes(AttributeSet attrSet)
    {
        // The base class reads its shared attributes first, then this loop reads the
        // integer-specific ones.
        super.readAttributes(attrSet);

        TypedArray a = getContext().obtainStyledAttributes(attrSet, R.styleable.IntegerField);
        final int N = a.getIndexCount();
        // indices into R.styleable.IntegerField
        for (int i = 0; i < N; ++i) {
            // getIndex walks only the attributes actually set in XML, so bounds that are absent
            // there are never touched by this loop.
            int attr = a.getIndex(i);
            if (attr == R.styleable.IntegerField_defaultValue) {
                setDefaultValue(a.getInteger(attr, 0));
            } else if (attr == R.styleable.IntegerField_minValue) {
                setMinValue(a.getInteger(attr, Integer.MIN_VALUE));
            } else if (attr == R.styleable.IntegerField_maxValue) {
                setMaxValue(a.getInteger(attr, Integer.MAX_VALUE));
            }
        }
        // Returns the TypedArray to the system pool; it must not be read after this.
        a.recycle();
    }

    @Override
    public Integer parseValue(String svalue)
    {
        Integer v = null;
        try {
            // parseInt throws on null, empty, decimal or out-of-range text, so "12.5" or
            // "3000000000" both become null rather than an error.
            v = Integer.parseInt(svalue);
        } catch (final NumberFormatException e) {
            v = null;
        }
        return v;
    }

    @Override
    public String getValueError(Integer v)
    {
        // Bounds are checked min first. With min 1 and max 10, 0 gives the min message, 11 the max
        // message, and 5 gives null. A null value fails whichever bound is set first.
        if (this.getMinValue() != null) {
            if (v == null) {
                return getResources().getString(R.string.validation_min_value, formatValue(this.getMinValue()));
            } else if (v < this.getMinValue().intValue()) {
                return getResources().getString(R.string.validation_min_value, formatValue(this.getMinValue()));
            }
        }

        if (this.getMaxValue() != null) {
            // Reached for null only when no minimum is set, so an empty field then reports the
            // maximum.
            if (v == null || v > this.getMaxValue().intValue()) {
                return getResources().getString(R.string.validation_max_value, formatValue(this.getMaxValue()));
            }
        }
        return null;
    }

    @Override
    public void loadFromPreferences(Context ctx)
    {
        if (!StringUtil.isBlank(this.getKey())) {
            String key = this.getKey();
            Context appCtx = ctx;
            // Prefer the application context so the preferences file is not tied to an Activity's
            // lifetime.
            if (ctx.getApplicationContext() != null) {
                appCtx = ctx.getApplicationContext();
            }
            // An absent key returns Integer.MIN_VALUE, which the next check skips, keeping the
            // field's current value.
            int v = appCtx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appCtx), Context.MODE_PRIVATE)
                    .getInt(key, Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) {
                this.setValue(v);
            }
        }
    }

    @Override
    public void saveToPreferences(Context ctx)
    {
        if (!StringUtil.isBlank(this.getKey())) {
            String key = this.getKey();
            int v;
            if (this.isValueMissing()) {
                // a missing value is stored as Integer.MIN_VALUE, which loadFromPreferences skips
                v = Integer.MIN_VALUE;
            } else {
                // Safe to unbox here because isValueMissing was false.
                v = this.getValue().intValue();
            }
            Context appCtx = ctx;
            if (ctx.getApplicationContext() != null) {
                appCtx = ctx.getApplicationContext();
            }
            SharedPreferences.Editor editor = appCtx
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appCtx), Context.MODE_PRIVATE).edit();
            editor.putInt(key, v);
            // apply writes to disk asynchronously and does not report failure.
            editor.apply();
        }
    }

    @Override
    public void saveState(final Bundle b)
    {
        // Nothing is written for a missing value, so restoreState later finds no key and keeps the
        // current value.
        if (!StringUtil.isBlank(this.getKey()) && !this.isValueMissing()) {
            b.putInt(this.getKey(), this.getValue().intValue());
        }
    }

    @Override
    public void restoreState(final Bundle b)
    {
        if (!StringUtil.isBlank(this.getKey())) {
            // Integer.MIN_VALUE as the default marks an absent key, so a field that really held
            // that value would not be restored.
            int v = b.getInt(this.getKey(), Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) {
                this.setValue(v);
            }
        }
    }
}
