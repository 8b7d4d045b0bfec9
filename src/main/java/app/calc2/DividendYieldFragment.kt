/*
 * Computes a gross dividend yield from share price and dividend value, plus a net yield when tax
 * is enabled, and writes both into label fields. bindViews must run first: it binds the inputs and
 * labels, marks the tax field and net label as tax-dependent and registers both labels as fields.
 * doCalculation then reads the inputs and calls DividendYieldUtil. Copyable fields come from an
 * id-to-view cache that is cleared when the view is torn down.
 */
package app.calc2

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import app.calc.CalculatorType
import app.field.InputField
import app.finance.DividendYieldUtil
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R

class DividendYieldFragment : AbstractCalcFragment() {

    override val calculationBase = CalculatorType.DIVIDEND_YIELD
    override fun getLayoutResId() = R.layout.calc_dividend_yield

    private lateinit var sharePriceField: FloatField
    private lateinit var dividendValueField: FloatField
    private lateinit var grossYieldLabel: LabelField
    private lateinit var netYieldLabel: LabelField

    /**
     * Built again on each access, from the current view. Each !! throws if the fragment has no view
     * yet or either label id is missing from the layout.
     */
    private val labelsLazy get() = lazy {
        arrayOf<InputField<*,*>>(
            findViewCached<LabelField>(R.id.lbl_yield_gross)!!,
            findViewCached<LabelField>(R.id.lbl_yield_net)!!
        )
    }

    override fun getCopyableFields(): Array<InputField<*, *>> = labelsLazy.value

    override fun doCalculation() {
        // Each value!! throws if its field is empty, so the inputs must hold values before a
        // calculation runs.
        val sharePrice: Float = sharePriceField.value!!
        val dividendValue: Float = dividendValueField.value!!

        // The gross yield is the same formula with a tax of 0.0, so gross and net differ only in
        // the tax argument.
        val d = DividendYieldUtil.dividendYield(dividendValue.toDouble(), sharePrice.toDouble(), 0.0)
        grossYieldLabel.value = d.toString()

        // With tax disabled the net label is left untouched and keeps whatever value it last
        // showed.
        if (calculateTax) {
            val tax = taxField!!.value!!
            val dNetYield = DividendYieldUtil.dividendYield(dividendValue.toDouble(), sharePrice.toDouble(), tax.toDouble())
            netYieldLabel.value = dNetYield.toString()
        }
    }

    override fun bindViews(savedInstanceState: Bundle?) {
        sharePriceField = getCalcView().findViewById(R.id.txt_share_price)
        dividendValueField = getCalcView().findViewById(R.id.txt_dividend_value)
        taxField = getCalcView().findViewById(R.id.txt_tax)
        grossYieldLabel = getCalcView().findViewById(R.id.lbl_yield_gross)
        netYieldLabel = getCalcView().findViewById(R.id.lbl_yield_net)

        taxDependentViews = arrayOf(taxField!!, netYieldLabel)
        fields = arrayOf(grossYieldLabel, netYieldLabel)
    }

    override fun onDestroyViewHook() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and caches it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <V : View> findViewCached(@IdRes id: Int): V? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null entry counts as a miss, so an id that was not found before is looked up
        // again.
        var view = viewCache!![id]
        if (view == null) {
            // Returns null without caching anything when the fragment has no view.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        // The cast is a safe cast, so asking for the wrong view type gives null instead of
        // throwing.
        return view as? V
    }

    /**
     * Clearing here stops a later view from being handed views that belonged to the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
