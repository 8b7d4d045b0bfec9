/*
 * Date input field whose EditText accepts no typing. Focusing on it or clicking it opens a
 * DatePickerDialog, and the day picked becomes the field value as a Calendar. Two formats are
 * used: the device's default date format for the widget text (formatValue and parseValue), and
 * SAVE_FORMAT for shared preferences and instance state (formatDate and parseDate). A single
 * Calendar created in onInit is reused by parseValue, parseDate and onDateSet, so every value
 * those return is that same object. calendar and format stay null until onInit has run.
 */
package com.valvanix.android.lib.kore.ui.field;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import android.preference.PreferenceManager;

import com.valvanix.investmentcalc.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.field.EditTextFieldBase;

import app.util.CalendarUtils;

import app.util.StringUtil;


/**
 * A date input field which uses a {@link android.widget.DatePicker} within a {@link android.app.DatePickerDialog}
 * to allow the user to select or enter a date. The input data is returned as a {@link java.util.Calendar} instance.
 *
 */
public class DateField extends EditTextFieldBase<Calendar> implements DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

    public static final String TAG = DateField.class.getName();

    /**
     * the date format used to save the date to the shared preferences and the instance state
     */
    public static final SimpleDateFormat SAVE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The medium date style for the default locale, as returned by getDateInstance. It is used
     * only for the text shown in and read from the widget.
     */
    public DateFormat format;

    /**
     * Shared mutable Calendar. Every successful parse and every picker choice overwrites it and
     * returns it, so the value held by the field is this object and later parses change it in
     * place.
     */
    public Calendar calendar;

    /**
     * Read from the XML attribute. When it is true, initView shows today's date instead of leaving
     * the field empty.
     */
    public boolean defaultToToday;

    public DateField(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
    }

    @Override public String getTAG() {
        return TAG;
    }

    @Override public void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DateField);

        // Only attributes actually set in XML are visited through getIndexCount and getIndex, so
        // an absent attribute leaves defaultToToday false.
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);

            switch (attr) {

                case R.styleable.DateField_defaultToToday:
                    defaultToToday = typedArray.getBoolean(attr, false);
                    break;

                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override public void initView() {
        super.initView();

        EditText editText = getFieldWidget();
        if (editText == null) {
            return;
        }

        // TYPE_NULL keeps the soft keyboard from opening, so a date can be entered only through
        // the picker.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnFocusChangeListener(this);//OnFocus
        editText.setOnClickListener(this);//OnClick

        if (defaultToToday) {
            // At this point calendar normally still holds the day from onInit, today with its time
            // cleared.
            setValue(calendar);
        }
    }

    @Override public void onInit() {
        calendar = Calendar.getInstance();
        CalendarUtils.clearTime(calendar);
        format = SimpleDateFormat.getDateInstance();
    }

    @Override public void saveToPreferences(Context ctx) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            final String key = getKey();
            // A null value is formatted as "", and loadFromPreferences reads that back as null.
            String dateValue = formatDate(getValue());

            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(key, "key");
            // The file name comes from getDefaultSharedPreferencesName, so this is the same file
            // that PreferenceManager's default preferences use.
            if (ctx.getApplicationContext() != null) {
                ctx = ctx.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "ctx.applicationContext");
            }
            SharedPreferences.Editor editor = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE).edit();
            editor.putString(key, dateValue);
            editor.apply();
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
            // A missing key yields null, parseDate returns null for it, and setValue then receives
            // null.
            String res = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE).getString(key, null);
            Calendar dateValue = parseDate(res);
            setValue(dateValue);
        }
    }

    @Override public void saveState(Bundle b) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            // State is kept as SAVE_FORMAT text under the field key, the same form used for
            // preferences.
            b.putString(getKey(), formatDate(getValue()));
        }
    }

    @Override public void restoreState(Bundle b) {
        if (!StringUtil.isNullOrEmpty(getKey())) {
            // A key absent from the bundle gives null, which parseDate turns into a null value.
            setValue(parseDate(b.getString(getKey())));
        }
    }

    @Override public void onInputTypeChanged(int newInputType) {
        // Rejects any attempt to change the input type, so the TYPE_NULL set in initView cannot be
        // replaced.
        throw new IllegalStateException("InputType of DateField must be TYPE_CLASS_NULL only");
    }

    /**
     * Parses text in the display format. If the text is empty or fails to parse, the stack trace
     * is printed and null is returned. On success, the shared calendar is returned.
     */
    @Override public Calendar parseValue(String s) {
        if (!StringUtil.isEmpty(s)) {
            try {
                Date d = format.parse(s);

                calendar.setTime(d);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override public String formatValue(Calendar v) {
        return v == null ? "" : format.format(v.getTime());
    }

    /**
     * Showing DatePickerDialog for inputting the date
     */
    public final void showPicker() {
        // With no value set, the dialog opens on whatever day calendar currently holds.
        final Calendar selected = getValue() != null ? getValue() : calendar;
        DatePickerDialog dpd =
                new DatePickerDialog(
                        getContext(),
                        this,
                        selected.get(Calendar.YEAR),
                        selected.get(Calendar.MONTH),
                        selected.get(Calendar.DAY_OF_MONTH));

        dpd.show();
    }

    @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar.MONTH, so they pass through unchanged.
        // Only year, month and day are set, and the other fields keep what calendar held.
        calendar.set(year, monthOfYear, dayOfMonth);
        setValue(calendar);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the field's own EditText goes to the base class.
        if (v == null || v != getFieldWidget()) {
            super.onClick(v);
        } else {
            showPicker();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange, hasFocus:" + hasFocus);
        // Only gaining focus opens the picker. Losing focus just logs.
        if (hasFocus && v != null && v == getFieldWidget()) {
            showPicker();
        }
    }

    /**
     * Tries to parse the date from the given string.
     * @param inputText the input date in string
     * @return the date {@link Calendar} instance, if the input string is in valid format, otherwise null.
     */
    public final Calendar parseDate(final String inputText) {
        if (StringUtil.isEmpty(inputText)) {
            return null;
        }

        try {
            final String dateInput = inputText != null ? inputText : "";
            // Strict yyyy-MM-dd input is expected. Text in any other shape falls to the catch and
            // gives null instead of an exception.
            final Date date = SAVE_FORMAT.parse(dateInput);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return calendar;
    }

    /**
     * Converts the given {@link Calendar} instance to a string representing a date using the pre-defined date format.
     * @param calendar the selected date
     * @return the string representation of the selected date
     */
    public final String formatDate(final Calendar calendar) {
        // Returns "" for null, so a missing date is saved as an empty string rather than being
        // left out.
        return calendar == null ? "" : SAVE_FORMAT.format(calendar.getTime());
    }
}
