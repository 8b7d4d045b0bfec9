/*
 * Vertical form panel whose field labels end with a colon and get a width of 150; these defaults
 * are applied in initDefaults.
 */
package com.valvanix.investmentcalc.ui.calc;

import android.content.Context;
import android.util.AttributeSet;

import com.valvanix.android.lib.kore.ui.field.FormPanel;

public final class ACalcView extends FormPanel {
    public ACalcView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
    }

    @Override
    public void initDefaults() {
        setNameLblWidth(0);
        showColon = true;
        setOrientation(VERTICAL);
        setNameLblWidth(150);
    }
}
