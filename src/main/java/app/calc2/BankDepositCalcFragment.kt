/*
 * Computes the gross and net gain of a bank deposit from the deposit amount, yearly rate, term in
 * months, a capitalization choice and an optional tax rate. When capitalization is AT_THE_END,
 * interest is applied once, pro rata. Otherwise interest is accrued day by day and recomputed from
 * the growing balance at each capitalization period, so it compounds. Results go into gain labels
 * rounded to three places, plus annualized ROI labels. bindViews also marks the tax input and net
 * labels as tax-dependent and the four labels as fields reset before each calculation.
 */
package app.calc2

import android.os.Bundle
import android.view.View
import app.calc.CalculatorType
import calc.Capitalization
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.IntegerField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.android.lib.kore.ui.field.SpinnerField
import com.valvanix.investmentcalc.R
import finance.BondMath
import app.field.InputField
import app.util.StringUtil

/**
 * Bank deposit calculator.
 */
class BankDepositCalcFragment : AbstractCalcFragment()
{
    private var depositField: FloatField? = null

    private var rateField: FloatField? = null

    private var monthsField: IntegerField? = null

    /**
     * The selected value is matched against each Capitalization's code in doCalculation.
     */
    private var capitalizationField: SpinnerField? = null
    private var grossGainLabel: LabelField? = null
    private var netGainLabel: LabelField? = null
    private var grossRoiLabel: LabelField? = null
    private var netRoiLabel: LabelField? = null

    override val calculationBase: CalculatorType = CalculatorType.BANK_DEPOSIT

    private val layoutResId: Int = R.layout.calc_bank_deposit

    override fun doCalculation()
    {
        // Any unset field throws NullPointerException here; calculate catches it and shows it in
        // an error dialog.
        val depositAmount = depositField!!.value!!.toFloat()
        val interestRatePercent = rateField!!.value!!.toFloat()
        val timePeriodMonths = monthsField!!.value!!.toInt()
        val capitalizationMonths = capitalizationField!!.value!!.toInt()

        // If no code matches, capitalization stays null. The interval branch then throws on
        // capitalization!!, and calculate reports that as an error.
        var capitalization: Capitalization? = null
        for (capit in Capitalization.values())
        {
            if (capit.code == capitalizationMonths)
            {
                capitalization = capit
                break
            }
        }

        // A month counts as 30.416 days, e.g. 12 months give 364.992, which 433 truncates to 364
        // for the ROI.
        val timePeriodDaysExact = timePeriodMonths * 30.416e0
        val timePeriodDays = timePeriodDaysExact.toLong().toInt()

        // With tax disabled the rate is 0, so net equals gross and the net labels are left
        // untouched.
        val taxRate = if (calculateTax) taxField!!.value!!.toFloat() else 0f
        var finalPriceGross = depositAmount.toDouble()
        var finalPriceNet = finalPriceGross

        // The yearly rate is applied once to the deposit, for the share of a year that the term
        // covers. For example, 1000 at 5% for 12 months gives 50 gross, and with 10% tax 45 net.
        if (capitalization == Capitalization.AT_THE_END)
        {
            // calculation for deposits where the interest is capitalized at the end
            var totalInterests = interestRatePercent.toDouble() * depositAmount / 100e0 * timePeriodMonths / 12e0
            // Gross gets the full interest; net then gets the same interest minus the tax share,
            // e.g. 50 at 10% becomes 45.
            finalPriceGross += totalInterests

            if (taxRate > 0.0f)
            {
                totalInterests -= totalInterests * taxRate.toDouble() / 100e0
            }

            finalPriceNet += totalInterests
        }

        else
        {
            // calculation for deposits where the interest is capitalized within intervals
            val capitalizationDaysCount = capitalization!!.months * 30.416e0
            // E.g. a 3-month period is 91.248 days, giving round(365 / 91.248) = 4 periods a year.
            val capitalizationYearlyFrequency =
                    Math.round(365e0 / capitalizationDaysCount).toInt()

            var currentInterests = 0.0
            var currentNetInterests = 0.0

            // Runs round(timePeriodDaysExact) days, e.g. 365 for a 12-month term.
            for (day in 0 until Math.round(timePeriodDaysExact))
            {
                // Interest is recomputed on the first day and whenever the day is a multiple of
                // the rounded period, e.g. days 0, 91, 182, 273 and 364. Each recompute uses the
                // current gross balance, which is how interest compounds.
                if (currentInterests == 0.0
                        || day % Math.round(capitalizationDaysCount) == 0L)
                {
                    // Daily accrual: e.g. 5% on 1000, 4 periods a year and 91.248 days per period
                    // give about 0.137 a day.
                    currentInterests = (interestRatePercent * finalPriceGross
                            / 100e0 / capitalizationYearlyFrequency / capitalizationDaysCount)
                    println("currentInterests=$currentInterests")

                    currentNetInterests = currentInterests
                    if (taxRate > 0.0f)
                    {
                        // Tax is taken from each day's interest, e.g. 0.137 at 10% leaves about
                        // 0.123.
                        currentNetInterests -= currentInterests * taxRate / 100e0
                    }
                }

                // The same daily amount is added until the next recompute.
                finalPriceGross += currentInterests
                finalPriceNet += currentNetInterests
            }
        }

        //======================================================================================
        // Calc Result
        //======================================================================================
        this.grossGainLabel!!.value = (
            StringUtil.round(finalPriceGross - depositAmount, 3)
                    .toString())
        // The ROI is annualized over the truncated day count, not the exact one.
        this.grossRoiLabel!!.value = (
            BondMath
                .annualizedRoi(depositAmount.toDouble(), finalPriceGross - depositAmount, timePeriodDays.toDouble())
                .toString())

        // The net labels are filled only when a tax rate applies.
        if (taxRate > 0.0f)
        {
            this.netGainLabel!!.value = (
                StringUtil.round(finalPriceNet - depositAmount, 3)
                        .toString())
            this.netRoiLabel!!.value = (
                BondMath
                    .annualizedRoi(depositAmount.toDouble(), finalPriceNet - depositAmount, timePeriodDays.toDouble()
                    ).toString())
        }
    }

    override fun bindViews(savedInstanceState: Bundle?)
    {
        this.depositField = getCalcView().findViewById<View>(R.id.txt_deposit) as FloatField
        this.rateField = getCalcView().findViewById<View>(R.id.txt_interest_rate) as FloatField
        this.monthsField = getCalcView().findViewById<View>(R.id.txt_time_period_months) as IntegerField
        this.capitalizationField = getCalcView().findViewById<View>(R.id.txt_capitalization_months2) as SpinnerField
        this.taxField = getCalcView().findViewById<View>(R.id.txt_tax) as FloatField
        this.grossGainLabel = getCalcView().findViewById<View>(R.id.lbl_gain_gross) as LabelField
        this.netGainLabel = getCalcView().findViewById<View>(R.id.lbl_gain_net) as LabelField
        this.grossRoiLabel = getCalcView().findViewById<View>(R.id.lbl_annualized_roi_gross) as LabelField
        // Both ROI labels are hidden as soon as they are bound, so the annualized ROI is computed
        // but not shown.
        this.grossRoiLabel!!.setVisibility(View.GONE)
        this.netRoiLabel = getCalcView().findViewById<View>(R.id.lbl_annualized_roi_net) as LabelField
        this.netRoiLabel!!.setVisibility(View.GONE)

        // Hidden by onViewCreated when tax calculation is switched off in preferences.
        this.taxDependentViews = arrayOf(this.taxField!!, this.netGainLabel!!, this.netRoiLabel!!)
        // These output labels are reset before each calculation and on first creation.
        this.fields = arrayOf(this.grossGainLabel!!, this.netGainLabel!!, this.grossRoiLabel!!, this.netRoiLabel!!)
    }

    protected override fun onDestroyViewHook()
    {
        // nothing else to unbind
    }

    override fun getCopyableFields() : Array<InputField<*, *>>
    {
        // Only the gross and net gain labels can be copied with a long click.
        return this.labelsLazy.value
    }

    override fun getLayoutResId(): Int
    {
        return this.layoutResId
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    // evaluated on each use, from the views bound last
    val labelsLazy get() = lazy {
        // Throws if evaluated before bindViews; onViewCreated calls getCopyableFields only after
        // binding.
        arrayOf<InputField<*, *>>(this.grossGainLabel!!, this.netGainLabel!!)
    }
}
