/*
 * A LinearLayout, vertical by default, that tracks its InputField children in a list as they are
 * added and removed. A field is tracked when it is added directly or sits one level inside an
 * added LinearLayout. The panel pushes its label width, colon flag and key prefix to the tracked
 * fields, and reset, validation, the validity check and preference saving and loading all loop
 * over that list. onSaveInstanceState returns a Bundle holding the super state under "superState"
 * plus each keyed field's own entries. onRestoreInstanceState expects that same shape and restores
 * the fields before unwrapping the super state.
 */
package com.valvanix.android.lib.kore.ui.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import app.field.FieldContract;

import app.util.StringUtil;

import com.valvanix.investmentcalc.R;

import app.field.InputField;

/**
 * A {@link LinearLayout} that contains one or more {@link InputField} widgets as children and
 * saves and restores the state of all its child fields.
 */
public class FormPanel extends LinearLayout implements FieldContract {

    /**
     * The minimum label width for the child fields.
     */
    public int nameLblWidth;

    /**
     * Kept in the order fields were registered. Each override of addView and removeView keeps the
     * list in step with the children.
     */
    public List<InputField<?, ?>> fields = new ArrayList<>();

    /**
     * Passed to a field only in addField and only when nameLblWidth is positive.
     */
    public boolean showColon;

    /** Set on every field registered so far (private, so Kotlin's keyPrefix goes through the setter). */
    private String keyPrefix = "";

    /**
     * Runs before the XML attributes are read, so any attribute overrides these values. At that
     * point the field list is still empty.
     */
    public void initDefaults() {
        setNameLblWidth(0);
        showColon = true;
        setOrientation(LinearLayout.VERTICAL);
    }

    public FormPanel(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public FormPanel(final Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initDefaults();
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormPanel);

            final int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = typedArray.getIndex(i);

                if (attr == R.styleable.FormPanel_android_orientation)
                {
                    // Values other than LinearLayout's HORIZONTAL or VERTICAL, and the -1 default,
                    // leave the orientation from initDefaults.
                    int orientation = typedArray.getInt(attr, -1);
                    if (orientation >= 0) {
                        if (orientation == HORIZONTAL) {
                            setOrientation(HORIZONTAL);
                        } else if (orientation == VERTICAL) {
                            setOrientation(VERTICAL);
                        }
                    }

                } else if (attr == R.styleable.FormPanel_nameLabelWidth)
                {
                    setNameLblWidth(typedArray.getInt(attr, 0));

                } else if (attr == R.styleable.FormPanel_showColon)
                {
                    showColon = typedArray.getBoolean(attr, true);
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public String getTAG() {
        return "FormPanel";
    }

    public final int getNameLblWidth() {
        return nameLblWidth;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(params, "params");
        // The child is attached first and registered afterward.
        super.addView(child, index, params);
        if (child instanceof InputField) {
            addField((InputField<?, ?>) child);

        } else if (child instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) child;
            final int N = linearLayout.getChildCount();
            for (int i = 0; i < N; i++) {
                View view = linearLayout.getChildAt(i);
                if (view instanceof InputField) {
                    addField((InputField<?, ?>) view);
                }
            }

        }
    }

    public final void addField(final InputField<?, ?> child) {
        Intrinsics.checkNotNullParameter(child, "child");
        fields.add(child);
        // A width of 0 or less leaves both the label width and the colon flag of the new field
        // untouched.
        if (nameLblWidth > 0) {
            child.setNameLblMinWidth(nameLblWidth);
            child.setShowColon(showColon);
        }
        // isInEditMode is true in the layout editor preview, where logging is skipped.
        if (!isInEditMode()) {
            Logger2.INSTANCE.verbose(getTAG(), "Adding field to FormPanel: " + child);
        }
    }

    @Override public void removeAllViews() {
        super.removeAllViews();
        fields.clear();
    }

    @Override public void removeView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.removeView(view);
        removeField(view);
    }

    @Override public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        fields.clear();
    }

    @Override public void removeViewAt(int index) {
        // The view is looked up before removal because afterward the index no longer refers to it.
        View view = getChildAt(index);
        super.removeViewAt(index);
        removeField(view);
    }

    @Override public void removeViewInLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.removeViewInLayout(view);
        removeField(view);
    }

    @Override public void removeViews(int start, int count) {
        // Children are captured before the base removal shifts the indexes. For example, start 2
        // and count 3 captures children 2, 3 and 4.
        int last = start + count;
        View[] views = new View[count];
        for (int i = start; i < last; i++) {
            views[i - start] = getChildAt(i);
        }
        super.removeViews(start, count);
        for (int i = 0; i < count; i++) {
            removeField(views[i]);
        }
    }

    /**
     * Only a view that is itself an InputField leaves the list. Fields registered through a nested
     * LinearLayout stay listed when that layout is removed.
     */
    public final void removeField(View v) {
        if (v != null && v instanceof InputField) {
            // List.remove(Object) removes only the first matching entry.
            fields.remove(v);
        }
    }

    public final void setKeyPrefix(String keyPrefix) {
        Intrinsics.checkNotNullParameter(keyPrefix, "keyPrefix");
        this.keyPrefix = keyPrefix;
        for (InputField<?, ?> field : fields) {
            field.setKeyPrefix(keyPrefix);
        }
    }

    public final String getKeyPrefix() {
        return keyPrefix;
    }

    /** Puts every field back to its default value, with no errors shown. */
    public final void resetComponentsToDefaults() {
        for (InputField<?, ?> field : fields) {
            field.resetToDefault();
        }
    }

    /** Runs each field's checks, so each field shows its own errors. */
    public final void validateComponents() {
        for (InputField<?, ?> field : fields) {
            field.validate();
        }
    }

    /** True when no visible field shows an error (call after {@link #validateComponents()}). */
    public final boolean areComponentsValid() {
        for (InputField<?, ?> field : fields) {
            if (!field.isFieldHidden()) {
                return false;
            }
        }
        // An empty field list counts as valid.
        return true;
    }

    /** Writes each keyed field's value to the default shared preferences under its key. */
    public final void saveToPrefs() {
        for (InputField<?, ?> field : fields) {
            // Fields with no key are skipped, so only keyed fields reach the preference file.
            if (!StringUtil.isNullOrEmpty(field.getKey())) {
                field.saveToPreferences(getContext());
            }
        }
    }

    /** Reads each field's value back from the default shared preferences. */
    public final void loadFromPrefs() {
        for (InputField<?, ?> field : fields) {
            // Unlike saveToPrefs, there is no key check here, so every field is passed its
            // Context.
            field.initWithKey(getContext());
        }
    }

    /**
     * Sets the minimum label width for all child fields.
     * @param nameLabelWidth The minimum width for all child fields
     */
    public final void setNameLblWidth(int nameLabelWidth) {
        this.nameLblWidth = nameLabelWidth;
        // A negative width is stored but not pushed to any field. A width of 0 is pushed, which
        // sets each field's minimum label width to 0.
        if (this.nameLblWidth >= 0) {
            for (InputField<?, ?> field : fields) {
                field.setNameLblMinWidth(this.nameLblWidth);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Log.v("FormPanel", "onRestoreInstanceState, state: "+ state);
        // Any state that is not a Bundle goes to the base class unchanged.
        if (state instanceof Bundle) {
            for (InputField<?, ?> field : fields) {
                Bundle bundle = (Bundle) state;
                // A field whose key is absent from the bundle keeps its current value.
                if (bundle != null && !StringUtil.isNullOrEmpty(field.getKey()) && bundle.containsKey(field.getKey())) {
                    field.restoreState(bundle);
                }
            }
            // Unwraps the LinearLayout state saved under "superState" so the base class receives
            // its own state.
            state = ((Bundle) state).getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Log.v("FormPanel", "onSaveInstanceState");
        Parcelable superState = super.onSaveInstanceState();

        Bundle result = new Bundle();
        // Field entries share this Bundle, so a field keyed "superState" would overwrite this
        // entry. Field keys must therefore differ from it.
        result.putParcelable("superState", superState);

        for (InputField<?, ?> field : fields) {
            if (!StringUtil.isNullOrEmpty(field.getKey())) {
                field.saveState(result);
            }
        }

        return result;
    }
}
