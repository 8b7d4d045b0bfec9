/*
 * Computes the return on a precious-metal purchase. It converts the live commodity price into the
 * chosen currency and compares it with the buy price. It shows the current price, the gain with
 * its percentage, and an annualized ROI over the chosen dates. While the fragment is resumed it
 * observes the currency and commodity handlers: it requests updates and posts help-text updaters
 * to the UI thread whenever either one reports, and it drops both observers in onPause. bindViews
 * must run before any calculation: it sets up the fields, the spinner adapters, start/end date
 * cross-validation, the default dates and an options-menu entry that opens the current prices
 * screen.
 */
package app.calc2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.calc.CalculatorType
import app.commodity.CommodityHandler
import app.currency.CurrencyCode
import app.currency2.CurrencyHandler
import app.field.InputField
import finance.BondMath
import app.util.CalendarUtils
import app.util.StringUtil
import app.util2.dpToPx
import app.field.FieldValidator
import com.valvanix.android.lib.kore.ui.field.DateField
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.android.lib.kore.ui.field.SpinnerField
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.model.commodity.ECommodity
import com.valvanix.investmentcalc.ui.PreciousMetalsCurrentPricesActivity
import com.valvanix.investmentcalc.ui.widget.SearchableFiatCurrencySpinner
import com.valvanix.investmentcalc.ui.widget.SearchableFiatCurrencySpinnerField
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Observable
import java.util.Observer

class PreciousMetalsRoiFragment : AbstractCalcFragment(), View.OnClickListener, Observer {

    override val calculationBase = CalculatorType.PRECIOUS_METALS_ROI
    override fun getLayoutResId() = R.layout.calc_preciuos_metals_roi

    private lateinit var priceField: FloatField
    private lateinit var commoditySpinner: SpinnerField
    lateinit var currencySpinner: SearchableFiatCurrencySpinnerField
    private lateinit var startDateField: DateField
    private lateinit var endDateField: DateField

    lateinit var currentPriceLabel: LabelField

    private lateinit var grossGainLabel: LabelField
    private lateinit var annualizedRoiLabel: LabelField

    /**
     * Koin resolves both handlers lazily, on their first access through the getters below.
     */
    private val ratesStoreLazy: Lazy<CurrencyHandler> = inject()
    private val commodityHandlerLazy: Lazy<CommodityHandler> = inject()

    /**
     * A new lazy is created on every access, and it reads lateinit labels, so it throws if used
     * before bindViews.
     */
    private val labelsLazy get() = lazy {
        arrayOf<InputField<*,*>>(currentPriceLabel,  annualizedRoiLabel)
    }

    override fun getCopyableFields(): Array<InputField<*, *>> = labelsLazy.value

    override fun onResume() {
        super.onResume()
        // The observer is registered before requestUpdate, so an update triggered by that request
        // can reach update().
        val store = getRatesStore()
        store.addObserver(this)
        val lastUpdate = store.getLastUpdate().time
        // The help text is refreshed at once from the last stored update time, before any new data
        // arrives.
        activity?.runOnUiThread(CurrencyHelpUpdater(this, lastUpdate))
        store.requestUpdate()

        val h = getCommodityHandler()
        h.addObserver(this)
        val commodityLastUpdate = h.getUpdateTime().time
        activity?.runOnUiThread(CommodityHelpUpdater(this, commodityLastUpdate))
        h.requestUpdate()
    }

    override fun doCalculation() {
        // Spinner values are used as enum indexes. This holds only because both adapters list the
        // enum values in order, making the position equal to the ordinal.
        val currentCommodity = ECommodity.values()[commoditySpinner.value!!]
        val currentCurrency = CurrencyCode.values()[currencySpinner.value!!]

        val buyPrice = priceField.value!!
        val dateBuy = startDateField.value
        val dateSell = endDateField.value

        Log.d(TAG, "commodity: $currentCommodity")
        Log.d(TAG, "currency: $currentCurrency")
        Log.d(TAG, "buyPrice: $buyPrice")
        // The !! here throws when either date is empty, and it also lets both dates pass to
        // daysBetween as non-null.
        Log.d(TAG, "dateBuy: ${dateBuy!!}")
        Log.d(TAG, "dateSell: ${dateSell!!}")

        val days = CalendarUtils.daysBetween(dateBuy, dateSell)
        println("dtm:$days")

        val rates = getRatesStore().rates
        val ratesBase = "USD"

        val currentPrice = getCommodityHandler().getPrice(currentCommodity)

        // The price is divided by the USD rate and multiplied by the target currency's rate. For
        // example, a price of 2000 with USD=1.0 and EUR=0.9 gives 1800 in EUR. Each !! throws if
        // that rate is missing from the map.
        val commodityPriceInUsd = currentPrice / rates[ratesBase]!!
        val commodityPriceInResultCurrency = rates[currentCurrency.code]!! * commodityPriceInUsd
        Log.d(TAG, "currentPrice: $commodityPriceInResultCurrency")

        val gain = commodityPriceInResultCurrency - buyPrice

        // Example: a current price of 1800 and a buy price of 1500 give a gain of 300 and an roi
        // of 0.2, which the gain text shows as 20%.
        val roi = gain / buyPrice

        currentPriceLabel.value = StringUtil.round(commodityPriceInResultCurrency, 3).toString()

        val gainText: String = "${StringUtil.round(gain.toDouble(), 3)} (${StringUtil.round((roi * 100.0).toFloat(), 3)}%)"

        grossGainLabel.value = gainText

        // The annualized figure takes the buy price, the absolute gain and the day count between
        // the two dates.
        val gainAnnualPercent = BondMath.annualizedRoi(buyPrice.toDouble(), gain.toDouble(), days.toDouble())
        val gainAnnualPercentText = gainAnnualPercent.toString()

        annualizedRoiLabel.value = gainAnnualPercentText
    }

    private fun getCommodityHandler() = commodityHandlerLazy.value
    private fun getRatesStore() = ratesStoreLazy.value

    /**
     * Observable calls this on whichever thread notified it, so the label work is posted to the UI
     * thread. Calls that arrive after the fragment is detached are ignored.
     */
    override fun update(observable: Observable, o: Any?) {
        Log.d(TAG, "Observer.update, observable: $observable, object: $o, isAdded: ${isAdded()}")
        if (!isAdded()) {
            return
        }
        if (observable is CurrencyHandler) {
            val lastUpdate = getRatesStore().getLastUpdate().time
            activity?.runOnUiThread(CurrencyHelpUpdater(this, lastUpdate))
        } else if (observable is CommodityHandler) {
            val lastUpdate = getCommodityHandler().getUpdateTime().time
            activity?.runOnUiThread(CommodityHelpUpdater(this, lastUpdate))
        }
    }

    override fun bindViews(savedInstanceState: Bundle?) {
        priceField = getCalcView().findViewById(R.id.txt_buy_price)
        currencySpinner = getCalcView().findViewById<SearchableFiatCurrencySpinnerField>(R.id.list_currency)
        commoditySpinner = getCalcView().findViewById<SpinnerField>(R.id.list_commodity)
        startDateField = getCalcView().findViewById<DateField>(R.id.txt_start_date)
        endDateField = getCalcView().findViewById<DateField>(R.id.txt_end_date)
        currentPriceLabel = getCalcView().findViewById(R.id.lbl_current_price)
        grossGainLabel = getCalcView().findViewById<LabelField>(R.id.lbl_gain_gross)
        annualizedRoiLabel = getCalcView().findViewById<LabelField>(R.id.lbl_annualized_roi_gross)

        fields = arrayOf(currentPriceLabel, annualizedRoiLabel, grossGainLabel)

        // The currency adapter lists CurrencyCode.values() in order, which keeps a spinner
        // position equal to the index used in doCalculation.
        val currencySpinnerWidget = currencySpinner.fieldWidget as SearchableFiatCurrencySpinner
        currencySpinnerWidget.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, CurrencyCode.values()))
        currencySpinnerWidget.setTitle(getString(R.string.select_currency))
        currencySpinnerWidget.setPositiveButton(getString(android.R.string.cancel))

        val commoditySpinnerWidget = commoditySpinner.fieldWidget as Spinner
        commoditySpinnerWidget.adapter = CommodityAdapter(requireContext())

        // Rejects a start date on or after the end date. The error message shows the end date.
        startDateField.addValidator(object : FieldValidator<Calendar?> {
            override fun validate(context: Context, value: Calendar?): String? {
                val endDate = endDateField.value
                if (endDate != null && value != null) {
                    if (value.after(endDate) || CalendarUtils.isSameDay(value, endDate)) {
                        return context.getString(R.string.validation_day_before, DateUtils.formatDateTime(context, endDate.timeInMillis, DateUtils.FORMAT_SHOW_DATE))
                    }
                }
                return null
            }
        })
        // Mirrors the start validator, rejecting an end date on or before the start date.
        endDateField?.addValidator(object: FieldValidator<Calendar?> {
            override fun validate(context: Context, value: Calendar?): String? {
                val startDate = startDateField.value
                if (startDate != null && value != null) {
                    if (value.before(startDate) || CalendarUtils.isSameDay(value, startDate)) {
                        return context.getString(R.string.validation_day_after, DateUtils.formatDateTime(context, startDate.timeInMillis, DateUtils.FORMAT_SHOW_DATE))
                    }
                }
                return null
            }
        })

        resetDates()

        setHasOptionsMenu(true)
    }

    /**
     * Defaults to today at midnight for the start date and one year later for the end date. The
     * calendar is moved forward only after the start date has been assigned.
     */
    private fun resetDates() {
        val calendar = Calendar.getInstance()
        CalendarUtils.clearTime(calendar)
        startDateField.value = calendar
        calendar.add(Calendar.YEAR, 1)
        endDateField.value = calendar
    }

    /**
     * The dates are reset after the base reset, so the date defaults are applied last.
     */
    override fun resetComponentsToDefaults() {
        super.resetComponentsToDefaults()
        resetDates()
    }

    private var currentPricesMenuItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.d(TAG, "onCreateOptionsMenu")
        // The item is added with group 0, id 0 and order 200. The reference is kept so that
        // selection can be matched by identity.
        currentPricesMenuItem = menu.add(0, 0, 200, R.string.current_prices)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Log.d(TAG, "onPrepareOptionsMenu")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d(TAG, "onOptionsItemSelected, item: $item")

        // Other items return false so that other menu handlers can still process them.
        return if (item == currentPricesMenuItem) {
            Log.d(TAG, "selected currentPrices, starting details activity...")

            val i = Intent(context, PreciousMetalsCurrentPricesActivity::class.java)
            startActivity(i)
            true
        } else {
            false
        }
    }

    override fun onDestroyOptionsMenu() {
        Log.d(TAG, "onDestroyOptionsMenu")
    }

    override fun onPause() {
        // Removes the observers that onResume added, so a paused fragment receives no handler
        // updates.
        getRatesStore().deleteObserver(this)
        getCommodityHandler().deleteObserver(this)
        super.onPause()
    }

    /**
     * Lists the commodities in enum order and shows each one's localized name from nameIdRez.
     */
    inner class CommodityAdapter(context: Context) : ArrayAdapter<ECommodity>(context, android.R.layout.simple_spinner_item, ECommodity.values()) {
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Inflates a dropdown row only when no recycled view is passed in. Each row's text
            // gets a minimum height of 48dp.
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null)
            }
            val item: ECommodity? = getItem(position)

            if (item != null) {
                val text = convertView!!.findViewById<TextView>(android.R.id.text1)
                text.minHeight = dpToPx(48)
                text.text = getString(item.nameIdRez)
            }
            return convertView!!
        }

        /**
         * Reuses the base spinner view and only replaces its text with the localized commodity
         * name.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val convertView1 = super.getView(position, convertView, parent)
            val text = convertView1.findViewById<TextView>(android.R.id.text1)
            val item: ECommodity? = getItem(position)

            if (text != null && item != null) {
                text.text = getString(item.nameIdRez)
            }
            return convertView1
        }
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyViewHook() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated")
        // With saved state, the currency spinner reloads its stored selection; otherwise it falls
        // back to its default.
        if (hasSavedState()) {
            Log.d(TAG, "spinners.loadFromPrefs")
            currencySpinner.initWithKey(context)
        } else {
            Log.d(TAG, "spinners.resetToDefault")
            currencySpinner.resetToDefault()
        }
    }

    companion object {
        private const val TAG = "PreciousMetalsRoi"
    }
}
