/*
 * Converts an amount between two currencies picked in two currency fields and shows the result in
 * the amount label. doCalculation reads the amount and both currencies and starts the view model's
 * asynchronous calculation. ViewStateObserver draws the outcome: progress, errors and the
 * converted value. FiatDateObserver passes each new fiat rates date to HelpTextUpdater on the UI
 * thread. Views are fetched through getViewById, which caches them by id; the cache is cleared
 * when the view is destroyed. The view model is resolved lazily through Koin and scoped to this
 * fragment.
 */
package app.calc2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.valvanix.android.lib.kore.ui.field.FloatField;
import com.valvanix.android.lib.kore.ui.field.LabelField;
import com.valvanix.investmentcalc.R;
import com.valvanix.investmentcalc.ui.activity.SearchCurrencyActivity;
import com.valvanix.investmentcalc.ui.widget.CurrencyField;

import app.calc.CalculatorType;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import currency.Currency;
import errors.ViewError;
import app.field.InputField;
import app.flow.LiveDataObserveKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.log.Logger2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CryptoCurrencyFragment
    extends AbstractCalcFragment
    implements View.OnClickListener, SearchCurrencyActivity.CurrencySelectionListener {
    public static final int INITIAL_OFFSET = 0;

    public final CalculatorType calculatorType;

    public final int layoutRes;
    /**
     * Builds the copyable fields array on first use, so it holds views from the view that was
     * current then. onDestroyViewHook replaces it so a later view does not reuse views from a
     * destroyed one.
     */
    public Lazy fieldsLazy;
    /**
     * Resolved through KoinViewModelProvider on the first getValue. LazyThreadSafetyMode.NONE does
     * no locking, so it should be first read from one thread only.
     */
    public final Lazy viewModel;

    /**
     * Maps a view id, boxed as an Integer key, to the View found under the current root view. It
     * is created on first lookup and emptied when the view goes away.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return this.layoutRes;
    }

    @Override
    public InputField<?, ?>[] getCopyableFields() {
        // Forcing the lazy reads lbl_amount through getViewById, so this needs the view to exist
        // when it is first called.
        return (InputField[])this.fieldsLazy.getValue();
    }

    @Override
    public CalculatorType getCalculationBase() {
        return CryptoCurrencyFragment.this.calculatorType;
    }

    public final CryptoCurrencyViewModel getViewModel() {
        return (CryptoCurrencyViewModel)this.viewModel.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The observers are set up here, after the activity exists, because FiatDateObserver posts
        // its work through the fragment's activity.
        super.onActivityCreated(savedInstanceState);

        LiveDataObserveKt.observe(
            this,
            getViewModel().getLastUpdateTime(),
            new CryptoCurrencyFragment.FiatDateObserver()
        );
        LiveDataObserveKt.observe(
            this,
            getViewModel().getState(),
            new CryptoCurrencyFragment.ViewStateObserver()
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("CryptoCurrencyFr", "onViewCreated");

        // With saved state, both currency fields restore their values through initWithKey with the
        // context; otherwise both reset to defaults. Either way, both are then initialized.
        if (this.hasSavedState()) {
            Log.d("CryptoCurrencyFr", "spinners.loadFromPrefs");
            ((CurrencyField)getViewById(R.id.list_from)).initWithKey(requireContext());
            ((CurrencyField)getViewById(R.id.list_to)).initWithKey(requireContext());
        } else {
            Log.d("CryptoCurrencyFr", "spinners.resetToDefault");
            ((CurrencyField)getViewById(R.id.list_from)).resetToDefault();
            ((CurrencyField)getViewById(R.id.list_to)).resetToDefault();
        }

        ((CurrencyField)getViewById(R.id.list_from)).initialize();
        ((CurrencyField)getViewById(R.id.list_to)).initialize();
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        ((MaterialButton)getViewById(R.id.btn_switch)).setOnClickListener(this);

        // Only the result label is registered as a field.
        this.fields = new InputField[]{(LabelField)getViewById(R.id.lbl_amount)};
    }

    @Override
    public void doCalculation() {
        // When the amount field is empty, the calculation converts one unit. For example, an empty
        // field with two currencies picked converts 1 of "from" into "to".
        float value = 1.0F;

        Float enteredValue = ((FloatField)getViewById(R.id.txt_amount)).getValue();
        if (enteredValue != null) value = enteredValue;

        Currency from = ((CurrencyField)getViewById(R.id.list_from)).getValue();
        // A missing currency on either side falls back to Currency.DEFAULT, so the calculation
        // always gets two non-null currencies.
        if (from == null) {
            from = Currency.DEFAULT;
        }

        Currency to = ((CurrencyField)getViewById(R.id.list_to)).getValue();
        if (to == null) {
            to = Currency.DEFAULT;
        }

        CryptoCurrencyViewModel viewModel = getViewModel();
        Logger2.debug("CryptoCurrencyVM", "calculate, value: " + value + ", from: " + from + ", to: " + to);
        // Runs the calculation asynchronously in the view model's scope. Its outcome reaches the
        // screen only through the state observer.
        CalculateCoroutineKt.calculate(viewModel, from, to, value);
    }

    @Override
    public void onClick(View v) {
        // Swaps the two currencies through tmp and then recalculates with the reversed pair.
        if (v != null) {
            Currency tmp = ((CurrencyField)getViewById(R.id.list_from)).getValue();
            ((CurrencyField)getViewById(R.id.list_from)).setValue(
                ((CurrencyField)getViewById(R.id.list_to)).getValue());
            ((CurrencyField)getViewById(R.id.list_to)).setValue(tmp);
            calculate();
        }
    }

    /**
     * The first lookup of an id searches the current root view and stores the result. Later
     * lookups come from the map. A null result from findViewById is stored too, so the next call
     * for that id searches again. When the fragment has no view, this returns null and caches
     * nothing.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View view1 = getView();
            if (view1 == null) {
                return null;
            }

            view = view1.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so they are dropped here.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onCurrencySelected(String selectorId, int currencyId, Currency currency) {
        Logger2.verbose("CryptoCurrencyFr", "onCurrencyChosen, tag: " + selectorId + ", id: " + currencyId + ", currency: " + currency);

        // Only selections whose selector id is "CurrencyField" are handled. currencyId is matched
        // against each field's search invoker id to pick the field to set. The calculation runs
        // only when the other field already has a value. For example, picking a "from" currency
        // while "to" is empty sets "from" and does not calculate.
        if (Intrinsics.areEqual(selectorId, "CurrencyField")) {
            if (currencyId == ((CurrencyField)getViewById(R.id.list_from)).getCurrencySearchInvokerId()) {
                ((CurrencyField)getViewById(R.id.list_from)).setValue(currency);
                if (!((CurrencyField)getViewById(R.id.list_to)).isValueMissing()) {
                    calculate();
                }

            } else if (currencyId == ((CurrencyField)getViewById(R.id.list_to)).getCurrencySearchInvokerId()) {
                ((CurrencyField)getViewById(R.id.list_to)).setValue(currency);
                if (!((CurrencyField)getViewById(R.id.list_from)).isValueMissing()) {
                    calculate();
                }

            }
        }
    }

    /**
     * The constructor only sets up the lazies. Neither the fields array nor the view model exists
     * until it is first read.
     */
    public CryptoCurrencyFragment() {
        this.calculatorType = CalculatorType.CRYPTO_CURRENCY;

        this.layoutRes = R.layout.calc_cryptocurrency;
        this.fieldsLazy = LazyKt.lazy(new CryptoCurrencyFragment.FieldsProvider());
        // Gives Koin this fragment's own ViewModelStore, so the view model lives as long as this
        // fragment.
        StoreOwnerViewModelProvider storeOwnerProvider = new StoreOwnerViewModelProvider(CryptoCurrencyFragment.this);
        KoinViewModelProvider koinViewModelProvider = new KoinViewModelProvider(
            CryptoCurrencyFragment.this,
            null,
            null,
            storeOwnerProvider,
            null
        );
        this.viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, koinViewModelProvider);
    }

    @Override
    public void onDestroyViewHook() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
        // A fresh lazy makes the next getCopyableFields call read lbl_amount from the new view.
        this.fieldsLazy = LazyKt.lazy(new CryptoCurrencyFragment.FieldsProvider());
    }

    /**
     * Supplies the input fields of this calculator.
     */
    final class FieldsProvider extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // Runs only when fieldsLazy is forced, so the label comes from whichever view is
            // current at that moment.
            InputField[] fieldArray = new InputField<?, ?>[]{(LabelField)getViewById(R.id.lbl_amount)};
            return fieldArray;
        }

        FieldsProvider() {
            super(0);
        }
    }

    /**
     * Refreshes the help text whenever the fiat rates update date changes.
     */
    final class FiatDateObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            // The date arrives as a Number. A value of 0 makes HelpTextUpdater show the default
            // date text instead of a formatted date.
            long date = ((Number)o).longValue();
            Logger2.debug(
                "CryptoCurrencyFr",
                "Fiat update date changed: " + date
            );

            CryptoCurrencyFragment fragment = CryptoCurrencyFragment.this;
            HelpTextUpdater runnable = new HelpTextUpdater(fragment, date);

            // Without an activity, the help text is not updated for this change.
            Activity activity = fragment.getActivity();
            // The label update runs on the UI thread, as view changes must.
            if (activity != null) activity.runOnUiThread(
                runnable::invoke
            );

            return Unit.INSTANCE;
        }

        FiatDateObserver() {
            super(1);
        }
    }

    /**
     * Renders the view model state: progress, errors and the converted amount.
     */
    final class ViewStateObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            CryptoCurrencyViewModel.ViewState state = (CryptoCurrencyViewModel.ViewState)o;

            ProgressBar progressBar = (ProgressBar)CryptoCurrencyFragment.this.getViewById(R.id.progressBar);
            // The progress bar shows while loading and is removed from layout otherwise.
            progressBar.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);

            ViewError err = state.getError();
            // Only network and unexpected errors show a message; other error types show nothing.
            if (err != null) {
                if (err instanceof ViewError.NetworkError) {
                    CryptoCurrencyFragment.this.showError(R.string.warning_internet_connection_problem_title);
                } else if (err instanceof ViewError.UnexpectedError) {
                    CryptoCurrencyFragment.this.showError(R.string.unexpected_error_occurred_title);
                }
            }

            CryptoCurrencyViewModel.Calculation results = state.getResults();
            // Without results the label keeps its last value and unit.
            if (results != null) {
                ((LabelField)CryptoCurrencyFragment.this.
                    getViewById(R.id.lbl_amount)).
                        setValue(String.valueOf(results.getValue()));

                ((LabelField)CryptoCurrencyFragment.this.
                    getViewById(R.id.lbl_amount)).
                        setUnit(results.getSymbol());
            }

            return Unit.INSTANCE;
        }

        ViewStateObserver() {
            super(1);
        }
    }
}
