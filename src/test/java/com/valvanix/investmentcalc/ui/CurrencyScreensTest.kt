package com.valvanix.investmentcalc.ui

import android.widget.EditText
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.commodity.CommodityHandler
import app.currency.CurrencyCode
import app.currency2.CurrencyHandler
import app.field.InputField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.StandInServices
import com.valvanix.investmentcalc.ui.widget.SearchableFiatCurrencySpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The currency and precious-metals calculators against the stand-in services. */
@RunWith(RobolectricTestRunner::class)
class CurrencyScreensTest {
    companion object {
        init { StandInServices.start() }
    }

    /** Waits for the services' answers, which arrive on a background thread. */
    private fun awaitServices(done: () -> Boolean) {
        // Tries up to 100 times at 50 ms, about 5 seconds, idling after each sleep; it does not
        // fail by itself, so a timeout shows up in the assertions that follow.
        repeat(100) { if (!done()) Thread.sleep(50).also { idle() } }
        idle()
    }

    private fun launch(calc: Int, test: MainActivity.() -> Unit) = launchMain(calc, test)

    /**
     * Resolved from the Koin context at each access, so it is always the current test's handler.
     */
    private val rates get() = GlobalContext.get().get<CurrencyHandler>()

    @Test
    fun aConversionWithTheServiceRates() = launch(calc = 128) {
        // Without the fetched rates, the bundled rate would be used and the result would differ.
        awaitServices { rates.getLastUpdate().time != 0L }
        findViewById<InputField<*, *>>(R.id.lbl_amount).binding!!.helpButton!!.performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exchange rates of the European Central Bank from"))
        type(R.id.txt_amount, "100")
        calculate()
        assertEquals("117.12", findViewById<LabelField>(R.id.lbl_amount).value)
        findViewById<android.view.View>(R.id.btn_switch).performClick()
        idle()
        // After the switch the direction is reversed: 100 / 1.1712 ≈ 85.383.
        assertEquals("85.383", findViewById<LabelField>(R.id.lbl_amount).value)
    }

    @Test
    fun typingInTheCurrencyDialogNarrowsTheListAndATapSelects() = launch(calc = 128) {
        val spinner = findViewById<InputField<*, *>>(R.id.list_to).fieldWidget as SearchableFiatCurrencySpinner
        spinner.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = views(dialog.window!!.decorView).filterIsInstance<ListView>().single()
        // The dialog's single text field filters the list; "jap" leaves one currency.
        views(list.rootView).filterIsInstance<EditText>().single().setText("jap")
        idle()
        assertEquals(1, list.adapter.count)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        idle()
        // Spinner positions follow the CurrencyCode order, so the pick is the JPY entry, and the
        // tap also closes the dialog.
        assertEquals(CurrencyCode.JPY.ordinal, spinner.selectedItemPosition)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aPreciousMetalRoiAndTheCurrentPricesFromTheService() = launch(calc = 160) {
        val prices = GlobalContext.get().get<CommodityHandler>()
        // Both the metal prices and the rates must be in, since the current price is converted
        // through the USD rate: 4312.6 / 1.1712 ≈ 3682.206.
        awaitServices { prices.getUpdateTime().time != 0L && rates.getLastUpdate().time != 0L }
        type(R.id.txt_buy_price, "3000")
        calculate()
        // gold at 4312.60 USD, in EUR at 1.1712 USD per EUR
        assertEquals("3682.206", findViewById<LabelField>(R.id.lbl_current_price).value)
        ActivityScenario.launch(PreciousMetalsCurrentPricesActivity::class.java).use {
            it.onActivity { screen ->
                val gold = screen.findViewById<TableLayout>(R.id.table).getChildAt(1) as TableRow
                // Row 1 of the table is gold; its cells read name, the service price 4312.6 and
                // then 138.653.
                assertEquals(listOf("Gold", "4312.6", "138.653"), (0 until gold.childCount).map { i -> (gold.getChildAt(i) as TextView).text.toString() })
            }
        }
    }
}
