/*
 * Works out a bond's yield to maturity and its gross yield, plus its net yield when tax applies,
 * from the nominal, price, coupon rate and years to maturity. bindViews binds the fields and
 * registers the result and tax-dependent views with the base class. doCalculation reads all four
 * inputs, gets the yields from BondMath and finds the yield to maturity either in closed form or
 * by Newton iteration. The copyable outputs come from an id-to-view cache that is cleared when the
 * view is destroyed.
 */
package app.calc2

import android.os.Bundle
import android.view.View
import app.calc.CalculatorType
import app.field.InputField
import finance.BondMath
import app.log.Logger2
import app.util.StringUtil
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import java.util.HashMap

class ZcbCalcFragment : AbstractCalcFragment() {

    private var nominal: FloatField? = null
    private var sharePrice: FloatField? = null
    private var couponRate: FloatField? = null
    private var yearsToMaturity: FloatField? = null
    private var ytmLabel: LabelField? = null
    private var yieldGrossLabel: LabelField? = null
    private var yieldNetLabel: LabelField? = null

    // Views already looked up by id
    private var viewCache: HashMap<Int, View>? = null

    override val calculationBase: CalculatorType = CalculatorType.ZCB
    override fun getLayoutResId(): Int = R.layout.calc_zcb
    private val outputFields: Array<InputField<*, *>> get() = run {
        arrayOf<InputField<*, *>>(findView(R.id.lbl_ytm) as LabelField,
                findView(R.id.lbl_yield_gross) as LabelField,
                findView(R.id.lbl_yield_net) as LabelField
        )
    }

    override fun doCalculation() {
        // All four inputs must hold values, or the !! dereferences throw.
        val nominalFloat = nominal!!.value!!.toFloat()
        val priceFloat = sharePrice!!.value!!.toFloat()
        val couponRateFloat = couponRate!!.value!!.toFloat()
        val yearsToMaturityFloat = yearsToMaturity!!.value!!.toFloat()

        // A tax rate of 0 gives the gross yield. The same call made with the tax field's rate
        // gives the net yield further down.
        val grossYield: Double = BondMath.yieldRate(couponRateFloat.toDouble(), nominalFloat.toDouble(), priceFloat.toDouble(), 0.0)

        // Calculo de ytm
        var ytmValue: Double
        // The starting guess is the coupon rate as a fraction, so 5 becomes 0.05. A zero coupon
        // uses the closed form instead of iterating.
        var estimate = couponRateFloat / 100.toDouble()
        if (estimate == 0.toDouble()) {
            // With no coupon the yield is (nominal / price)^(1 / years) - 1 as a percent, so 1000
            // over 800 for 2 years gives about 11.8.
            ytmValue = (Math.pow(nominalFloat.toDouble() / priceFloat.toDouble(), 1 / yearsToMaturityFloat.toDouble()) - 1 /* Y */) * 100
        } else {
            var iteration = 0
            // yk is the starting guess times the nominal, so 0.05 and 1000 give 50, and it stays
            // fixed while the estimate moves.
            var yk: Double = estimate /* 1 / 100 */ * nominalFloat

            // Newton steps repeat until the price error is below 0.0001 or 100 iterations have
            // run.
            while (iteration < 100 && !(Math.abs(BondMath.priceError(priceFloat.toDouble(), estimate, nominalFloat.toDouble(), yk, yearsToMaturityFloat.toDouble())) < 0.0001)) {
                // Comprobacion, si la derivada es pequeña, entonces hacemos mas grande la
                // aproximacion. La chapuza no es acojonante :D
                while (Math.abs(BondMath.priceDerivative(priceFloat.toDouble(), estimate, nominalFloat.toDouble(), yk, yearsToMaturityFloat.toDouble())) < 1e-4) {
                    // Nudging the estimate by 0.1 moves it off a flat spot before the next step
                    // divides by the derivative.
                    estimate += 1e-1
                }
                estimate -= BondMath.priceError(priceFloat.toDouble(), estimate, nominalFloat.toDouble(), yk, yearsToMaturityFloat.toDouble()) / BondMath.priceDerivative(priceFloat.toDouble(), estimate, nominalFloat.toDouble(), yk, yearsToMaturityFloat.toDouble())
                iteration++
            }

            // An estimate that still misses the tolerance is replaced by -1, which the formula
            // below turns into -200.
            if (Math.abs(BondMath.priceError(priceFloat.toDouble(), estimate, nominalFloat.toDouble(), yk, yearsToMaturityFloat.toDouble())) >= 1e-4) {
                estimate = -1.toDouble()
            }

            // The estimate is mapped to a percentage through 1 / estimate - 1, so an estimate of
            // 0.9 gives about 11.1.
            ytmValue = (1 / estimate - 1/* Y */) * 100 /* % */
        }

        Logger2.debug("q5.b", "YTM: $ytmValue")


        // Only the yield to maturity is rounded to three places. The gross and net yields are
        // shown unrounded.
        ytmValue = StringUtil.round(ytmValue, 3)

        Logger2.debug("q5.b", "YTM(round): $ytmValue")

        // FIN DE CALCULO DE YTM


        ytmLabel!!.value = ytmValue.toString()

        yieldGrossLabel!!.value = grossYield.toString()

        // The net yield is written only when calculateTax is set. Otherwise this method leaves
        // that label untouched.
        if (calculateTax) {
            val taxRate = taxField!!.value!!.toFloat()
            val yieldAfterTax = BondMath.yieldRate(couponRateFloat.toDouble(), nominalFloat.toDouble(), priceFloat.toDouble(), taxRate.toDouble())
            yieldNetLabel!!.value = yieldAfterTax.toString()
        }
    }


    override fun bindViews(savedInstanceState: Bundle?) {
        nominal = getCalcView().findViewById<View>(R.id.txt_nominal) as FloatField
        sharePrice = getCalcView().findViewById<View>(R.id.txt_share_price) as FloatField
        couponRate = getCalcView().findViewById<View>(R.id.txt_coupon_rate) as FloatField
        yearsToMaturity = getCalcView().findViewById<View>(R.id.txt_years_to_maturity) as FloatField
        ytmLabel = getCalcView().findViewById<View>(R.id.lbl_ytm) as LabelField
        taxField = getCalcView().findViewById<View>(R.id.txt_tax) as FloatField
        yieldGrossLabel = getCalcView().findViewById<View>(R.id.lbl_yield_gross) as LabelField
        yieldNetLabel = getCalcView().findViewById<View>(R.id.lbl_yield_net) as LabelField

        fields = arrayOf(ytmLabel!!,
                yieldGrossLabel!!,
                yieldNetLabel!!
        )
        // The tax input and the net yield label are grouped here so they follow the tax setting
        // together.
        taxDependentViews = arrayOf(taxField!!,
                yieldNetLabel!!
        )
    }

    override fun getCopyableFields(): Array<InputField<*, *>> = outputFields

    override fun onDestroyViewHook() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Returns the cached view for the id, or else looks it up once in the current view and caches
     * it. With no view present it returns null without caching.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var v = viewCache!![id]
        if (v == null) {
            if (view == null) {
                return null
            }
            v = view!!.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

}
