/*
 * Converts an amount between two chosen currencies, using rates from a shared CurrencyHandler, and
 * shows the result with both currency codes as units. Views are looked up through getCachedView,
 * whose map is emptied whenever the view is torn down. Picking a currency in either spinner, or
 * pressing the switch button, calls the inherited calculate(). While started, the fragment
 * observes the rate model, and each notification rewrites the help text with the date of the last
 * rate update.
 */
package app.calc2;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.button.MaterialButton;
import com.valvanix.android.lib.kore.ui.field.FloatField;
import com.valvanix.android.lib.kore.ui.field.LabelField;
import com.valvanix.investmentcalc.R;
import com.valvanix.investmentcalc.ui.widget.SearchableFiatCurrencySpinner;
import com.valvanix.investmentcalc.ui.widget.SearchableFiatCurrencySpinnerField;

import kotlin.jvm.internal.Intrinsics;
import app.calc.CalculatorType;
import app.currency.CurrencyCode;
import app.currency2.CurrencyHandler;
import app.field.InputField;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import app.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class CalcFragment_Currency extends AbstractCalcFragment implements View.OnClickListener, Observer {
    public final CalculatorType category;
    public HashMap viewCache;
    public final Lazy rateModelLazy;

    @Override
    public void doCalculation() {
        // The input field must hold a value, because checkNotNull throws NullPointerException on
        // null.
        FloatField inputAmount = (FloatField) getCachedView(R.id.txt_amount);
        Object amountInput = inputAmount.getValue();
        Intrinsics.checkNotNull(amountInput);
        float amount = ((Number) amountInput).floatValue();
        SearchableFiatCurrencySpinnerField spinnerField0 = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from);
        Intrinsics.checkNotNullExpressionValue(spinnerField0, "list_from");
        Integer codeFromOrdinal = spinnerField0.getValue();
        Intrinsics.checkNotNull(codeFromOrdinal);
        // The spinner value is used as an index into CurrencyCode.values(), the same array and
        // order that bindViews gives each adapter. A value outside that array throws
        // ArrayIndexOutOfBoundsException.
        CurrencyCode codeFrom = CurrencyCode.values()[codeFromOrdinal.intValue()];
        SearchableFiatCurrencySpinnerField spinnerField1 = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to);
        Intrinsics.checkNotNullExpressionValue(spinnerField1, "list_to");
        Integer codeToOrdinal = spinnerField1.getValue();
        Intrinsics.checkNotNull(codeToOrdinal);
        CurrencyCode codeTo = CurrencyCode.values()[codeToOrdinal.intValue()];
        // Rates are looked up by currency code string, and a code with no rate fails the null
        // check below.
        Object rateFrom_ = getRateModel().rates.get(codeFrom.code);
        Intrinsics.checkNotNull(rateFrom_);
        float rateFrom = ((Number) rateFrom_).floatValue();
        Object rateTo_ = getRateModel().rates.get(codeTo.code);
        Intrinsics.checkNotNull(rateTo_);
        float rateTo = ((Number) rateTo_).floatValue();
        // Both rates are relative to one common base, so dividing by the source rate and
        // multiplying by the target rate converts. For example, 10 with rateFrom 2 and rateTo 5
        // gives 10 / 2 * 5 = 25. The arithmetic runs in float and is only widened to double
        // afterwards.
        double resultValue = amount / rateFrom * rateTo;
        String debugMsg = String.format("%f %s is %f %s",
                Arrays.copyOf(new Object[]{Float.valueOf(amount), codeFrom.code, Double.valueOf(resultValue), codeTo.code}, 4));
        Intrinsics.checkNotNullExpressionValue(debugMsg, "java.lang.String.format(format, *args)");
        Log.d("CalcFragment_Currency", debugMsg);
        LabelField output = (LabelField) getCachedView(R.id.lbl_amount);
        // The result passes through StringUtil.round with 3 as the second argument before it is
        // shown.
        output.setValue(String.valueOf(StringUtil.round(resultValue, 3)));
        inputAmount = (FloatField) getCachedView(R.id.txt_amount);
        // Units are set on every calculation, so both fields follow the currencies currently
        // selected.
        inputAmount.setUnit(codeFrom.code);
        output = (LabelField) getCachedView(R.id.lbl_amount);
        output.setUnit(codeTo.code);
    }

    @Override
    public void bindViews(Bundle bundle) {
        MaterialButton btnSwitch = (MaterialButton) getCachedView(R.id.btn_switch);
        // This fragment's onClick is the switch handler, and btn_switch is the only view given it
        // as a listener.
        btnSwitch.setOnClickListener(CalcFragment_Currency.this);
        SearchableFiatCurrencySpinnerField spinnerField;
        SearchableFiatCurrencySpinner list;
        spinnerField = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from);
        list = (SearchableFiatCurrencySpinner) spinnerField.getFieldWidget();
        Intrinsics.checkNotNull(list);
        // Each spinner gets its own adapter over CurrencyCode.values(), so a list position equals
        // the enum ordinal that doCalculation reads back.
        ArrayAdapter spinnerAdapter = new ArrayAdapter(requireContext(),
                android.R.layout.simple_list_item_1, CurrencyCode.values());
        list.setAdapter(spinnerAdapter);
        list.setTitle(getString(R.string.select_currency));
        list.setPositiveButton(getString(android.R.string.cancel));
        // A new selection in either spinner recalculates at once.
        list.setOnItemSelectedListener(new CurrencySelectionListener());

        spinnerField = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to);
        list = (SearchableFiatCurrencySpinner) spinnerField.getFieldWidget();
        Intrinsics.checkNotNull(list);
        spinnerAdapter = new ArrayAdapter(requireContext(),
                android.R.layout.simple_list_item_1, CurrencyCode.values());
        list.setAdapter(spinnerAdapter);
        list.setTitle(getString(R.string.select_currency));
        list.setPositiveButton(getString(android.R.string.cancel));
        list.setOnItemSelectedListener(new CurrencySelectionListener());

        LabelField output = (LabelField) this.getCachedView(R.id.lbl_amount);
        Intrinsics.checkNotNullExpressionValue(output, "lbl_amount");
        // Only the output label is registered as a field.
        this.fields = new InputField[]{output};
    }

    @Override
    public InputField<?, ?>[] getCopyableFields() {
        // Returns the one-element array holding the output label. It is built on the first call
        // after each view creation, because onDestroyViewHook replaces the lazy.
        return (InputField[]) fieldsLazy.getValue();
    }

    /**
     * Memoizes findViewById by id. Without a root view it returns null and caches nothing. The map
     * must be cleared when the view is destroyed, or it would hand out views from the old
     * hierarchy.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            cachedView = root.findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    // Builds the field list lazily from the output label
    private final class FieldsProvider extends Lambda implements Function0 {
        FieldsProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            LabelField output = (LabelField) CalcFragment_Currency.this.getCachedView(R.id.lbl_amount);
            Intrinsics.checkNotNullExpressionValue(output, "lbl_amount");
            return new InputField[]{output};
        }
    }

    /**
     * Built on first access for each view, from whichever label is cached at that moment.
     */
    public Lazy fieldsLazy = LazyKt.lazy(new FieldsProvider());

    public final void updateHelpText(final long timestamp) {
        final class HelpTextUpdate extends Lambda implements Function0 {
            HelpTextUpdate() {
                super(0);
            }

            @Override
            public Object invoke() {
                LabelField lblAmount;
                lblAmount = (LabelField) CalcFragment_Currency.this.getCachedView(R.id.lbl_amount);
                String helpText;
                // A timestamp of 0 shows the default update date string in place of a formatted
                // date.
                if (timestamp == 0) {
                    String defaultDate = getString(R.string.default_currency_update_date);
                    helpText = getString(R.string.help_currency, defaultDate);
                } else {
                    // The date is shown with its year.
                    String formattedDateStr = DateUtils.formatDateTime(getContext(), timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
                    helpText = getString(R.string.help_currency, formattedDateStr);
                }
                Intrinsics.checkNotNullExpressionValue(helpText, "getString(R.string.help_…eUtils.FORMAT_SHOW_YEAR))");
                lblAmount.setHelpText(helpText);
                return Unit.INSTANCE;
            }
        }
        Function0 runnable = new HelpTextUpdate();
        // A fragment with no activity skips the update silently.
        final Activity act_ = getActivity();
        if (act_ == null) {
            return;
        }
        // The label is changed on the UI thread whatever thread calls this, including
        // Observer.update.
        act_.runOnUiThread(runnable::invoke);
    }

    //region life cycle events

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        Log.d("CalcFragment_Currency", "onViewCreated");

        // With saved state, each spinner restores its selection through initWithKey. Otherwise
        // both go back to their defaults.
        if (this.hasSavedState()) {
            Log.d("CalcFragment_Currency", "spinners.loadFromPrefs");
            SearchableFiatCurrencySpinnerField spinnerField0;
            spinnerField0 = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from);
            spinnerField0.initWithKey(getContext());
            spinnerField0 = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to);
            spinnerField0.initWithKey(getContext());
        } else {
            Log.d("CalcFragment_Currency", "spinners.resetToDefault");
            ((SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from)).resetToDefault();
            ((SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to)).resetToDefault();
        }
    }

    @Override
    public void onDestroyViewHook() {
        // Clearing the cache and replacing fieldsLazy make the next view's label get looked up
        // afresh.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
        this.fieldsLazy = LazyKt.lazy(new FieldsProvider());
    }

    @Override
    public void onStart() {
        Log.v("CalcFragment_Currency", "onStart");
        super.onStart();

        // The observer is registered before requestUpdate, so a notification from that request
        // reaches this fragment. The stored update date is shown right away.
        CurrencyHandler model = getRateModel();
        model.addObserver(CalcFragment_Currency.this);
        updateHelpText(model.getLastUpdate().getTime());
        model.requestUpdate();
    }

    @Override
    public void onStop() {
        Log.v("CalcFragment_Currency", "onStop");
        // Removing the observer stops help-text updates while the fragment is stopped.
        CurrencyHandler fetcher = getRateModel();
        fetcher.deleteObserver(CalcFragment_Currency.this);
        super.onStop();
    }

    @Override
    public void update(final Observable observable, final Object o) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        Log.d("CalcFragment_Currency", "Observer.update" + ", observable: " + observable + ", object: " + o);
        // The observable and the argument are only logged, and the date is reread from the model.
        updateHelpText(getRateModel().getLastUpdate().getTime());
    }

    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null)
            this.viewCache.clear();
    }


    //region event listener

    @Override
    public void onClick(final View v) {
        if (v == null)
            return;
        // The source value is read before it is overwritten, so the two spinners swap their
        // selections. The result is then recalculated for the swapped pair.
        Integer valCurrencyFrom = ((SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from)).getValue();
        SearchableFiatCurrencySpinnerField spinnerFrom = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_from);
        SearchableFiatCurrencySpinnerField spinnerTo = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to);
        Intrinsics.checkNotNull(spinnerTo);
        spinnerFrom.setValue(spinnerTo.getValue());
        spinnerTo = (SearchableFiatCurrencySpinnerField) getCachedView(R.id.list_to);
        Intrinsics.checkNotNull(spinnerTo);
        spinnerTo.setValue(valCurrencyFrom);
        calculate();
    }

    // Recalculates whenever a currency is picked
    private final class CurrencySelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CalcFragment_Currency.this.calculate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    //endregion

    public final int layoutId;
    {
        // The instance initializer fixes the calculator category and layout before the constructor
        // body runs.
        this.category = CalculatorType.CURRENCY;
        layoutId = R.layout.calc_currency;
    }

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    public CalcFragment_Currency() {
        // The rate model is resolved on first access, with synchronized initialization so only one
        // instance is resolved. The fragment is passed as the ComponentCallbacks that the Koin
        // lookup needs.
        rateModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new RateModelProvider(this, null, null));
    }

    @Override
    public CalculatorType getCalculationBase() {
        return this.category;
    }

    public final CurrencyHandler getRateModel() {
        // The first call here triggers the Koin lookup in RateModelProvider.
        return (CurrencyHandler) this.rateModelLazy.getValue();
    }
}
