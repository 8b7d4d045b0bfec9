/*
 * Loan calculator screen. doCalculation reads the amount, the term in months and the yearly rate
 * from the input views and builds a month-by-month amortization table. It then fills the payment,
 * total and interest labels and draws a two-slice pie chart of principal against interest. The
 * table, amount and interest are kept in fields, written to the saved state and read back in
 * bindViews. The details button passes the table to LoanDetailsActivity. All view lookups go
 * through findView, whose cache is emptied when the view is destroyed.
 */
package app.calc2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.PieChart;
import com.valvanix.android.lib.kore.ui.field.FloatField;
import com.valvanix.android.lib.kore.ui.field.LabelField;
import com.valvanix.investmentcalc.R;
import com.valvanix.investmentcalc.ui.LoanDetailsActivity;
import com.valvanix.investmentcalc.ui.widget.TimePeriodField;

import app.calc.CalculatorType;
import app.field.InputField;
import app.log.Logger2;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import math.MathHelper;
import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LoanCalcFragment extends AbstractCalcFragment implements
        View.OnClickListener {

    public final CalculatorType type = CalculatorType.LOAN;

    /**
     * Principal and total interest of the last calculation. Both are 0 after an empty result, and
     * they feed the pie chart and the saved state.
     */
    public float amount;
    public float interest;
    public final int layoutId = R.layout.calc_loan;
    public Lazy labelFields = LazyKt.lazy(new LabelFieldsInitializer());
    /**
     * Maps view id to View and is filled by findView. It is created on first use and emptied when
     * the view is destroyed.
     */
    public HashMap viewCache;
    /**
     * Holds one row per month: payment, principal part, interest part and remaining balance, in
     * that order. It is null until a calculation or a restore.
     */
    public double[][] schedule;

    @Override
    public void doCalculation() {
        String message;
        float principal = ((FloatField) findView(R.id.txt_amount)).getValue().floatValue();
        final int months = ((TimePeriodField) findView(R.id.txt_time_period)).getValueInMonths();
        int time = months;
        float interests = ((FloatField) findView(R.id.txt_interest_rate)).getValue().floatValue();

        final MathHelper mathHelper = MathHelper.INSTANCE;

        double monthsPerYear = 12;
        double interest = (double) interests / (double) 100;
        // Converts the yearly percentage to a monthly fraction: 12 becomes 0.12, then 0.01.
        double r = interest / monthsPerYear;
        // annuity payment: principal * r / (1 - (1 + r)^-n), or principal / n without interest
        double monthlyPayment = mathHelper.round(r == 0 ? principal / (double) time : (r / (1 - Math.pow(1 + r, -time))) * principal);
        message = "monthlyPayment: " + monthlyPayment;
        System.out.println(message);

        double balance = principal;
        // Zero months gives an empty table, and the check below sends it to the clearing branch.
        double[][] array = new double[time][];

        int i = 0;
        for(int count = time; i < count; ++i) {
            double[] row = new double[4];
            array[i] = row;
        }

        int month = 0;

        // Each month's interest is charged on the balance left by the month before, and the rest
        // of the fixed payment lowers the balance. In the example above, month 0 has interest 10,
        // a principal part of about 78.85 and a balance of about 921.15.
        for (int monthCount = time; month < monthCount; ++month) {
            double interest_i = mathHelper.round((double) balance * r);
            double monthlyPaymentWithoutInterest = mathHelper.round((double) monthlyPayment - (double) interest_i);
            balance = mathHelper.round(balance - monthlyPaymentWithoutInterest);
            String rowText = "no.: " + month + '\t' + " payment: " + monthlyPayment + '\t' + " principalForMonth: " + monthlyPaymentWithoutInterest + '\t' + " interest: " + interest_i + '\t' + " balance: " + balance;
            System.out.println(rowText);

            array[month][0] = (double) monthlyPayment;
            array[month][1] = (double) monthlyPaymentWithoutInterest;
            array[month][2] = (double) interest_i;
            array[month][3] = (double) balance;
        }

        // Each month's values are rounded on their own, so the balance can drift a little from
        // zero by the last month. The last row, if there is one, is forced to exactly 0.
        if (time > 0) {
            double[] lastRow = array[time - 1];
            lastRow[3] = 0;
        }

        this.schedule = array;
        // An empty table blanks the three labels and hides the chart, because updateChart hides it
        // for any amount not above 0.
        if (schedule == null || (schedule.length <= 0 || schedule[0].length < 4)) {
            String format = String.format("Got invalid data, amount: %1s, time: %2s, interests: %3s, value: %4s", Arrays.copyOf(new Object[]{(double) principal, time, interests, Arrays.deepToString(schedule)}, 4));
            Logger2.warn("ACalcFragment", format);
            ((LabelField) findView(R.id.lbl_monthly_payment)).setValue("");
            ((LabelField) findView(R.id.lbl_total)).setValue("");
            ((LabelField) findView(R.id.lbl_interest)).setValue("");
            updateChart(-1f, 0f);
            this.amount = 0f;
            this.interest = 0f;
        } else {
            ((LabelField) findView(R.id.lbl_monthly_payment)).setValue(schedule[0][0] + "");

            double interestsSum = 0;

            // Total interest is the sum of the rounded monthly interest parts, so it agrees with
            // the table shown in the details screen.
            for (double[] v : schedule) {
                interestsSum += v[2];
            }

            ((LabelField) findView(R.id.lbl_total)).setValue(String.valueOf(StringUtil.roundTo(principal + interestsSum, 2)));
            ((LabelField) findView(R.id.lbl_interest)).setValue(String.valueOf(StringUtil.roundTo(interestsSum, 2)));
            this.amount = principal;
            this.interest = (float) interestsSum;
            updateChart(this.amount, this.interest);

        }

        // The button is shown after every calculation, including the empty case.
        Button detailsButton = (Button) findView(R.id.btn_details);
        detailsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public CalculatorType getCalculationBase() {
        return this.type;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        // Details stays hidden until a calculation runs or saved state is restored.
        Button btnDetails = (Button) findView(R.id.btn_details);
        btnDetails.setOnClickListener(this);
        Button detailsButton = (Button) findView(R.id.btn_details);
        detailsButton.setVisibility(View.GONE);

        PieChart pieChart = (PieChart) findView(R.id.pieChart);
        pieChart.setDescription(null);
        PieChart pieChart2 = (PieChart) findView(R.id.pieChart);
        Context ctx = this.requireContext();
        int holeColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ctx.getResources().getColor(R.color.colorBackground, (Resources.Theme) null) : ctx.getResources().getColor(R.color.colorBackground);
        pieChart2.setHoleColor(holeColor);

        pieChart = (PieChart) this.findView(R.id.pieChart);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        this.fields = new InputField[]{
                (LabelField) this.findView(R.id.lbl_monthly_payment),
                (LabelField) this.findView(R.id.lbl_total),
                (LabelField) this.findView(R.id.lbl_interest)
        };

        // Check if we're being restored from a previous state
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            amount = savedInstanceState.getFloat("extra_amount");
            interest = savedInstanceState.getFloat("extra_interest");
            schedule = (double[][]) savedInstanceState.getSerializable("extra_results");

            // The chart is redrawn only when both values are positive, so a restored zero-interest
            // result is not redrawn here.
            if (amount > 0 && interest > 0) {
                updateChart(amount, interest);
            }

            detailsButton = (Button) findView(R.id.btn_details);
            detailsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up a view in the current root view and remembers it by id, so repeated lookups of the
     * same id skip findViewById.
     */
    public View findView(int id) {
        if (null == this.viewCache) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (null == view) {
            View rootView = this.getView();
            // Before the view exists or after it is gone, null is returned and nothing is cached.
            if (null == rootView) {
                return null;
            }

            view = rootView.findViewById(id);
            // A null from findViewById is stored too, but it reads as a miss next time, so the
            // lookup is tried again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shows principal and interest as two slices when amount is above 0, otherwise hides the
     * chart. Callers pass -1 to hide it.
     */
    public final void updateChart(float amount, float interest) {
        PieChart pieChart = (PieChart) this.findView(R.id.pieChart);
        // Old data is dropped before either branch.
        pieChart.clear();

        if (amount > 0.0) {
            List entries = new ArrayList(2);
            entries.add(new PieEntry(amount, this.getString(R.string.amount)));
            entries.add(new PieEntry(interest, this.getString(R.string.interest)));

            PieDataSet dataSet = new PieDataSet(entries, null);
            Context ctx = this.requireContext();
            int sdkInt = Build.VERSION.SDK_INT;
            // Slice colours follow entry order: colour 1 for the amount, colour 2 for the
            // interest. API 23 and later use the theme-aware getColor overload.
            int[] colors =
                    new int[]{
                            sdkInt >= Build.VERSION_CODES.M ? ctx.getResources().getColor(R.color.pie_chart_color_1, (Resources.Theme) null) : ctx.getResources().getColor(R.color.pie_chart_color_1),
                            sdkInt >= Build.VERSION_CODES.M ? ctx.getResources().getColor(R.color.pie_chart_color_2, (Resources.Theme) null) : ctx.getResources().getColor(R.color.pie_chart_color_2)};


            ArrayList<Integer> vals = new ArrayList<>();
            for (int i = 0; i < colors.length; i++) {
                vals.add(colors[i]);
            }
            dataSet.setColors(vals);

            PieData chartData = new PieData(dataSet);

            PieChart targetChart = (PieChart) this.findView(R.id.pieChart);
            targetChart.setData(chartData);
            PieChart shownChart = (PieChart) this.findView(R.id.pieChart);
            shownChart.setVisibility(View.VISIBLE);
        } else {
            PieChart hiddenChart = (PieChart) this.findView(R.id.pieChart);
            hiddenChart.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps findView from returning views of the destroyed hierarchy once a
        // new view is created.
        if (null != this.viewCache) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyViewHook() {
        if (null != this.viewCache) {
            this.viewCache.clear();
        }
        // The copyable labels are looked up again in the next view.
        this.labelFields = LazyKt.lazy(new LabelFieldsInitializer());
    }

    /**
     * Only the details button reacts. It opens the details screen when a table exists and does
     * nothing otherwise.
     */
    @Override
    public void onClick(View view) {

        if (view != null) {
            switch (view.getId()) {

                case R.id.btn_details:
                    if (null != this.schedule) {
                        Context ctx = requireContext();
                        Intent intent = new Intent(ctx, LoanDetailsActivity.class);
                        // double[][] is Serializable, so the whole table travels in the intent
                        // under extra_table.
                        intent.putExtra("extra_table", (Serializable) this.schedule);
                        startActivity(intent);
                    }
                    break;

                default:
            }
        }
    }

    @Override
    public InputField<?, ?>[] getCopyableFields() {
        // Built on the first call for each view. It must not be requested before the view exists,
        // since findView would put nulls into the kept array.
        return (InputField[]) this.labelFields.getValue();
    }

    /**
     * Stores the last result under the same keys that bindViews reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("extra_amount", amount);
        outState.putFloat("extra_interest", interest);
        outState.putSerializable("extra_results", (Serializable) schedule);
        super.onSaveInstanceState(outState);
    }

    /**
     * Kotlin Function0 that LazyKt.lazy calls once. It returns the labels in total, interest,
     * payment order, which differs from the order in fields.
     */
    private final class LabelFieldsInitializer extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            InputField[] labels = new InputField[]{
                    (LabelField) findView(R.id.lbl_total),
                    (LabelField) findView(R.id.lbl_interest),
                    (LabelField) findView(R.id.lbl_monthly_payment)
            };

            return labels;
        }

        LabelFieldsInitializer() {
            // Passes arity 0 to the Kotlin Lambda base, matching Function0.
            super(0);
        }
    }

}
