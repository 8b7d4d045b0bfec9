/*
 * Computes the return on an investment from the amount put in, the amount taken out and the start
 * and end dates. It shows the gross gain and the annualized return, and the net ones when tax
 * applies. bindViews looks up the layout's fields, attaches date validators that check each date
 * against the other, registers the tax-dependent and result views with the base class and seeds
 * default dates. doCalculation then reads the inputs and writes the labels. Every field is held
 * nullable and dereferenced with !!, so bindViews must run before any calculation, copy or reset.
 */
package app.calc2

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import app.calc.CalculatorType
import app.field.InputField
import finance.BondMath
import app.util.CalendarUtils
import app.util.StringUtil
import app.field.FieldValidator
import com.valvanix.android.lib.kore.ui.field.DateField
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import java.util.Calendar

class RoiCalcFragment : AbstractCalcFragment() {

    /**
     * These inputs are bound in bindViews. doCalculation needs both amounts and both dates to hold
     * values, or its !! dereferences throw.
     */
    private var investedAmount: FloatField? = null
    private var returnedAmount: FloatField? = null
    private var startDate: DateField? = null
    private var endDate: DateField? = null
    /**
     * doCalculation always writes the gross gain and gross annualized labels, and writes the net
     * pair only when the base class's calculateTax flag is set.
     */
    private var grossGainLabel: LabelField? = null
    private var netGainLabel: LabelField? = null
    private var annualizedRoiGrossLabel: LabelField? = null
    private var annualizedRoiNetLabel: LabelField? = null


    override val calculationBase: CalculatorType = CalculatorType.ROI
    override fun getLayoutResId(): Int = R.layout.calc_roi
    /**
     * Built on each read from the labels bound last, with !!, so it must not be read before
     * bindViews has assigned them.
     */
    private val outputFields: Array<InputField<*, *>> get() = run {
        arrayOf<InputField<*, *>>(annualizedRoiGrossLabel!!,
                annualizedRoiNetLabel!!
        )
    }

    /**
     * Gross gain is the returned amount minus the invested amount, so 1000 in and 1200 out give a
     * gain of 200, or 20 percent. An invested amount of 0 makes the float division give infinity
     * or NaN rather than throwing.
     */
    override fun doCalculation() {
        val amountInvested = investedAmount!!.value!!.toFloat()
        val amountReturned = returnedAmount!!.value!!.toFloat()

        val dateStart = startDate!!.value
        val dateEnd = endDate!!.value

        Log.d("CalcFragment_ROI", "dateBuy: ${dateStart!!}")
        Log.d("CalcFragment_ROI", "dateSell: ${dateEnd!!}")

        // The same day count feeds both annualized results, so the gross and net figures cover the
        // same period.
        val numberOfDays = CalendarUtils.daysBetween(dateStart, dateEnd)

        println("dtm:$numberOfDays")

        val gainAmount: Float = amountReturned - amountInvested
        val gainPerc: Double = (gainAmount / amountInvested).toDouble()

        val grossGainString = StringUtil.round(gainAmount.toDouble(), 3).toString() + " (" + StringUtil.round((gainPerc * 100).toFloat(), 3) + "%)"
        grossGainLabel!!.value = grossGainString

        // Kept as var so the no-gain branch below can reuse the gross annualized value for the net
        // label.
        var anualizatedRoi = BondMath.annualizedRoi(amountInvested.toDouble(), gainAmount.toDouble(), numberOfDays.toDouble())
        annualizedRoiGrossLabel!!.value = anualizatedRoi.toString()


        if (calculateTax) {
            // Tax only reduces a positive gain. With a 25 percent rate and a gain of 200, the
            // adjustment is 50, which leaves 150, or 15 percent on 1000 invested.
            if(gainAmount > 0f){
                val taxAdjustment : Float = (taxField!!.value!!.toFloat() * gainAmount / 100.0).toFloat()

                val gainValueAfterTax: Float = gainAmount - taxAdjustment
                val taxGainPerc = (gainValueAfterTax / amountInvested).toDouble()

                val taxGainString = StringUtil.round(gainValueAfterTax.toDouble(), 3) .toString() + " (" + StringUtil.round((taxGainPerc * 100).toFloat(), 3) + "%)"
                netGainLabel!!.value = taxGainString

                anualizatedRoi = BondMath.annualizedRoi(amountInvested.toDouble(), gainValueAfterTax.toDouble(), numberOfDays.toDouble())
                annualizedRoiNetLabel!!.value = anualizatedRoi.toString()

            }
            else {
                // A zero or negative gain is not taxed, so the net labels repeat the gross text
                // and the gross annualized value.
                netGainLabel!!.value = grossGainString
                annualizedRoiNetLabel!!.value = anualizatedRoi.toString()
            }
        }
    }

    /**
     * Views are bound by id with unchecked casts, so an id that resolves to another view type
     * fails here with a ClassCastException.
     */
    override fun bindViews(savedInstanceState: Bundle?) {

        Log.d("CalcFragment_ROI", "init")

        investedAmount = getCalcView().findViewById<View>(R.id.txt_amount_invested) as FloatField
        returnedAmount = getCalcView().findViewById<View>(R.id.txt_amount_returned) as FloatField

        startDate = getCalcView().findViewById<View>(R.id.txt_start_date) as DateField
        endDate = getCalcView().findViewById<View>(R.id.txt_end_date) as DateField

        taxField = getCalcView().findViewById<View>(R.id.txt_tax) as FloatField

        grossGainLabel = getCalcView().findViewById<View>(R.id.lbl_gain_gross) as LabelField
        netGainLabel = getCalcView().findViewById<View>(R.id.lbl_gain_net) as LabelField
        annualizedRoiGrossLabel = getCalcView().findViewById<View>(R.id.lbl_annualized_roi_gross) as LabelField
        annualizedRoiNetLabel = getCalcView().findViewById<View>(R.id.lbl_annualized_roi_net) as LabelField

        // The two validators mirror each other. Each passes when either date is empty, and
        // otherwise rejects a start that is after the end or on the same day, naming the other
        // date in the message.
        startDate!!.addValidator(object : FieldValidator<Calendar> {
            override fun validate(context: Context, value: Calendar?): String? {
                val errorMsg: String?

                val endDateVal: Calendar? = endDate!!.value

                // Hacemos el control en caso de que esten los calendarios definidos
                if (value == null || endDateVal == null) {
                    errorMsg = null
                } else {

                    // Startdate debe ser antes de enddate
                    if (value.after(endDateVal) || CalendarUtils.isSameDay(value, endDateVal)) {
                        // The end date is formatted for the device locale, so the message shows
                        // the user the date the start must stay before.
                        val currDateText = DateUtils.formatDateTime(context, endDateVal.timeInMillis,
                                DateUtils.FORMAT_SHOW_DATE)

                        errorMsg = context.getString(R.string.validation_day_before, currDateText)
                    } else {
                        errorMsg = null
                    }
                }

                return errorMsg
            }
        })

        endDate!!.addValidator(object : FieldValidator<Calendar> {
            override fun validate(context: Context, value: Calendar?): String? {
                val errorMsg: String?

                val startDateVal: Calendar? = startDate!!.value

                // Hacemos el control en caso de que esten los calendarios definidos
                if (value == null || startDateVal == null) {
                    errorMsg = null
                } else {

                    // Enddate debe ser despues de startdate
                    if (value.before(startDateVal) || CalendarUtils.isSameDay(value, startDateVal)) {
                        val prevDateText = DateUtils.formatDateTime(context, startDateVal.timeInMillis, DateUtils.FORMAT_SHOW_DATE)
                        errorMsg = context.getString(R.string.validation_day_after, prevDateText)
                    } else {
                        errorMsg = null
                    }
                }

                return errorMsg
            }
        })

        // These views are handed to the base class so that the tax input and the two net result
        // labels follow the tax setting together.
        taxDependentViews = arrayOf(taxField!!,
                netGainLabel!!,
                annualizedRoiNetLabel!!
        )

        fields = arrayOf(grossGainLabel!!,
                netGainLabel!!,
                annualizedRoiGrossLabel!!,
                annualizedRoiNetLabel!!
        )

        // Seeding the dates last means both validators are already attached when the defaults are
        // assigned.
        setDefaultDates()
    }

    override fun onDestroyViewHook() {}

    /**
     * Only the two annualized ROI labels are offered for copying, not the gain labels.
     */
    override fun getCopyableFields(): Array<InputField<*, *>> = outputFields


    override fun resetComponentsToDefaults() {
        // The base reset runs first and the dates are reseeded afterwards, so a reset ends with
        // today and the date two years later.
        super.resetComponentsToDefaults()
        setDefaultDates()
    }

    private fun setDefaultDates(){
        // Por defecto, la fecha de compra es hoy y la de venta dos años después
        val fechaNow = Calendar.getInstance()
        // Clearing the time of day gives both defaults the same time, exactly two years apart.
        CalendarUtils.clearTime(fechaNow)

        // Valores por defecto para iniciar el calculo ROI
        startDate!!.value = fechaNow
        // The end default lies two years after the start, so the defaults pass both validators.
        fechaNow.add(Calendar.YEAR, 2)
        endDate!!.value = fechaNow
    }

}
