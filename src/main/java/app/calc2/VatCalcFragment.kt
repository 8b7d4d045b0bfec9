/*
 * Splits an amount into net, VAT and gross parts at a given rate. The amount counts as gross when
 * the inclusive check is ticked and as net otherwise. bindViews binds the input and result fields
 * and registers the results with the base class, and doCalculation reads the inputs and writes
 * three rounded results. The copyable outputs are found through a per-fragment id-to-view cache
 * that is emptied when the view is destroyed.
 */
package app.calc2

import android.os.Bundle
import android.view.View
import app.calc.CalculatorType
import app.field.InputField
import app.util.StringUtil
import com.valvanix.android.lib.kore.ui.field.CheckField
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import java.util.HashMap

class VatCalcFragment : AbstractCalcFragment() {

    private var amount: FloatField? = null
    private var inclusiveTaxCheck: CheckField? = null
    private var vatRate: FloatField? = null
    private var amountGrossLabel: LabelField? = null
    private var vatLabel: LabelField? = null
    private var amountNetLabel: LabelField? = null

    // Views already looked up by id
    private var viewCache: HashMap<Int, View>? = null

    override val calculationBase: CalculatorType = CalculatorType.VAT
    override fun getLayoutResId(): Int = R.layout.calc_vat
    private val outputFields: Array<InputField<*, *>> get() = run {
        arrayOf<InputField<*, *>>(findView(R.id.lbl_amount_gross) as LabelField,
                findView(R.id.lbl_vat) as LabelField,
                findView(R.id.lbl_amount_net) as LabelField
        )
    }

    override fun doCalculation() {
        var amountGross: Float
        var amountNet: Float
        var amountVat: Float

        val amountFloat = amount!!.value!!.toFloat()
        val inclusiveVatSelected = inclusiveTaxCheck!!.value!!
        val vatRateFloat = vatRate!!.value!!.toFloat()

        // Inclusive example: 121 at 21 percent gives net 121 / 1.21 = 100 and VAT 21. Exclusive
        // example: 100 at 21 percent gives gross 121, net 100 and VAT 21.
        if (inclusiveVatSelected) {
            amountGross = amountFloat
            amountNet = amountFloat / (1f + vatRateFloat / 100f)
            amountVat = amountFloat - amountNet
        } else {
            amountGross = amountFloat + amountFloat * vatRateFloat / 100f
            amountNet = amountFloat
            amountVat = amountFloat * vatRateFloat / 100f
        }

        // Each result is rounded to three decimal places and shown only when its label has been
        // bound.
        if (amountGrossLabel != null) {
            amountGross = StringUtil.round(amountGross, 3)
            amountGrossLabel!!.value = amountGross.toString()
        }

        if (amountNetLabel != null) {
            amountNet = StringUtil.round(amountNet, 3)
            amountNetLabel!!.value = amountNet.toString()
        }

        if (vatLabel != null) {
            amountVat = StringUtil.round(amountVat, 3)
            vatLabel!!.value = amountVat.toString()
        }

    }

    /**
     * Returns the cached view for the id, or else searches the fragment's current view once and
     * caches what it finds. With no view present it returns null and caches nothing.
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

    override fun bindViews(savedInstanceState: Bundle?) {
        amount = getCalcView().findViewById<View>(R.id.txt_amount) as FloatField
        inclusiveTaxCheck = getCalcView().findViewById<View>(R.id.chb_inclusive_tax) as CheckField
        vatRate = getCalcView().findViewById<View>(R.id.txt_vat) as FloatField
        amountGrossLabel = getCalcView().findViewById<View>(R.id.lbl_amount_gross) as LabelField
        vatLabel = getCalcView().findViewById<View>(R.id.lbl_vat) as LabelField
        amountNetLabel = getCalcView().findViewById<View>(R.id.lbl_amount_net) as LabelField

        fields = arrayOf(amountGrossLabel!!,
                vatLabel!!,
                amountNetLabel!!
        )
    }

    /**
     * The findView results are cast to LabelField, so the fragment's view must exist here, because
     * a null result fails the cast.
     */
    override fun getCopyableFields(): Array<InputField<*, *>> = outputFields

    override fun onDestroyViewHook() {
        viewCache?.clear()
    }

    /**
     * Clearing after the base teardown stops cached views from outliving the view they came from.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

}
