/*
 * A free-text field whose value is the raw string the user typed. Optional minimum and maximum
 * lengths come from XML attributes, where -1 means "no limit". These lengths drive length
 * validation, and a text URI input type adds an extra validator. The value is copied to the app's
 * default shared preferences and to a saved-state Bundle under the field's key. A null value is
 * written to preferences as an empty string.
 */
package com.valvanix.android.lib.kore.ui.field;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;

import android.preference.PreferenceManager;

import com.valvanix.investmentcalc.R;

import java.util.Objects;

import app.field.EditTextFieldBase;

import app.log.Logger2;

import app.util.StringUtil;

import validation.InputTypeValidator;

public class TextField extends EditTextFieldBase {

    /**
     * Length limits, where -1 disables a check. onInit sets both to -1, and readAttributes
     * overwrites them only when the XML sets them.
     */
    public Integer minLength;
    public Integer maxLength;

    public TextField(Context context, AttributeSet attr)
    {
        // Passes 0 as the default style attribute to the base field.
        super(context, attr, 0);
    }

    public final void setMinLength(Integer minLength)
    {
        this.minLength = minLength;
    }

    public final void setMaxLength(Integer maxLength)
    {
        this.maxLength = maxLength;
    }

    public final Integer getMinLength()
    {
        return minLength;
    }

    public final Integer getMaxLength()
    {
        return maxLength;
    }

    @Override
    public void onInit()
    {
        this.minLength = -1;
        this.maxLength = -1;
    }

    @Override
    public String getTAG()
    {
        return "TextField";
    }

    @Override
    public Object parseValue(String value)
    {
        // The text is kept exactly as typed, with no trimming, so whitespace counts toward length
        // checks.
        return value;
    }

    @Override
    public String formatValue(Object value)
    {
        String s = (String) value;
        if (s == null) {
            // Null is shown as an empty widget rather than the text "null".
            s = "";
        }
        return s;
    }

    @Override
    public void onInputTypeChanged(int inputType)
    {
        // Masks off flags and keeps only class and variation, so a text URI type matches even with
        // extra flags such as no-suggestions.
        if ((inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
            addValidator(InputTypeValidator.INSTANCE);
        }
    }

    @Override
    public void readAttributes(AttributeSet attrSet)
    {
        // isInEditMode is true inside the layout editor, where the logger is skipped.
        if (!isInEditMode()) {
            Logger2.debug("TextField", "onAttrLoad");
        }

        super.readAttributes(attrSet);

        TypedArray a = getContext().obtainStyledAttributes(attrSet, R.styleable.TextField);
        final int N = a.getIndexCount();
        // indices into R.styleable.TextField
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.TextField_defaultValue) {
                setDefaultValue(a.getString(attr));
            } else if (attr == R.styleable.TextField_minLength) {
                // getIndex visits only attributes present in XML, so the fallback given here is
                // not what an unset limit gets; an unset limit keeps -1.
                minLength = a.getInteger(attr, Integer.MIN_VALUE);
            } else if (attr == R.styleable.TextField_maxLength) {
                maxLength = a.getInteger(attr, Integer.MAX_VALUE);
            }
        }
        // The TypedArray must be recycled once and not used afterwards.
        a.recycle();
    }

    @Override
    public String getValueError(Object o)
    {
        String s = (String) o;
        // A null value passes every length check.
        if (s != null) {
            final int len = s.length();
            //Length
            if (minLength > -1 && maxLength > -1 && Objects.equals(minLength, maxLength)) {
                if (minLength == null || len != minLength) {
                    return getResources().getString(R.string.validation_text_length_exactly, String.valueOf(minLength));
                }
            }

            // With minLength 2, "a" fails here; with maxLength 4, "hello" fails in the next check.
            if (minLength > -1 && len < minLength) {
                return getResources().getString(R.string.validation_min_length, String.valueOf(minLength));
            }

            if (maxLength > -1 && len > maxLength) {
                return getResources().getString(R.string.validation_max_length, String.valueOf(maxLength));
            }
        }

        return null;
    }

    @Override
    public void loadFromPreferences(final Context ctx)
    {
        if (!StringUtil.isBlank(this.getKey())) {
            String key = this.getKey();
            Context appCtx = ctx;
            // Uses the application context when available so the shared preferences file is
            // reached without holding an Activity.
            if (ctx.getApplicationContext() != null) {
                appCtx = ctx.getApplicationContext();
            }
            // An absent key yields null, which is passed straight to setValue.
            this.setValue(appCtx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appCtx), Context.MODE_PRIVATE)
                    .getString(key, null));
        }
    }

    @Override
    public void saveToPreferences(final Context ctx)
    {
        if (!StringUtil.isBlank(this.getKey())) {
            String key = this.getKey();
            String _value = (String) this.getValue();
            if (_value == null) {
                // Preferences store an empty string instead of null, so a later load gets ""
                // rather than null.
                _value = "";
            }
            Context appCtx = ctx;
            if (ctx.getApplicationContext() != null) {
                appCtx = ctx.getApplicationContext();
            }
            SharedPreferences.Editor editor = appCtx
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appCtx), Context.MODE_PRIVATE).edit();
            editor.putString(key, _value);
            // apply saves asynchronously, so a read right after returns the new value from memory.
            editor.apply();
        }
    }

    @Override
    public void saveState(final Bundle b)
    {
        // The value goes under the field key, so restoreState must use the same key to get it
        // back.
        b.putString(this.getKey(), (String) this.getValue());
    }

    @Override
    public void restoreState(final Bundle b)
    {
        this.setValue(b.getString(this.getKey()));
    }
}
