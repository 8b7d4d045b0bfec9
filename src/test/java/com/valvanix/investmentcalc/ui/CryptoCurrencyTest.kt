package com.valvanix.investmentcalc.ui

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.currency2.CurrencyHandler
import app.di2.CoinBasicInfoDao
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.StandInServices
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import com.valvanix.investmentcalc.ui.activity.SearchCurrencyActivity
import com.valvanix.investmentcalc.ui.widget.CurrencyField
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CryptoCurrencyTest {
    companion object {
        init { StandInServices.start() }
    }

    @Before
    fun freshDatabase() {
        // The database is a static of the app; each test's app has its own files.
        ICRoomDatabase.instance = null
    }

    /**
     * Returns the first non-null value, idling the main looper before each try so posted callbacks
     * run; it gives up with an AssertionError after 5 seconds.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Opens the main screen with calculator code 129 and runs the test on it.
     */
    private fun launchCrypto(test: MainActivity.() -> Unit) = launchMain(129, test)

    private fun coins() = GlobalContext.get().get<CoinBasicInfoDao>()

    /** Taps the currency field, searches the query in the search screen, taps its first row and returns the pick. */
    private fun MainActivity.pick(fieldId: Int, query: String) {
        findViewById<CurrencyField>(fieldId).fieldWidget!!.performClick()
        val started = shadowOf(this).nextStartedActivityForResult
        // Tapping the field must start the search screen for a result with request code 101.
        assertEquals(101, started.requestCode)
        val search = Robolectric.buildActivity(SearchCurrencyActivity::class.java, started.intent).setup().get()
        // The search screen has exactly one SearchView; setting its query without submitting
        // filters the list.
        views(search.window.decorView).filterIsInstance<SearchView>().single().setQuery(query, false)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the list holds exactly two items and position 1 has a view holder, then taps
        // that row.
        await { list.findViewHolderForAdapterPosition(1)?.takeIf { list.adapter!!.itemCount == 2 } }.itemView.performClick()
        // Hands the search screen's result back to the main activity as the platform would.
        shadowOf(this).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cryptoConvertsAPickedCoinIntoAPickedCurrency() = launchCrypto {
        await { runBlocking { coins().count() }.takeIf { it > 0 } }
        val rates = GlobalContext.get().get<CurrencyHandler>()
        // The rates are ready once the update time leaves the epoch.
        await { rates.lastUpdate.time.takeIf { it != 0L } }

        pick(R.id.list_from, "ethereum")
        pick(R.id.list_to, "us dollar")
        type(R.id.txt_amount, "2")
        calculate()

        val label = findViewById<LabelField>(R.id.lbl_amount)
        // 2 ETH at 2920.51 EUR each, in USD at the stand-in's ECB rate
        val expected = (2920.51 / (1.0 / rates.rates["USD"]!!) * 2).toFloat()
        // The label updates later, so the test polls until its text parses to the expected float;
        // with a USD rate of 1.1712 that is 2 × 2920.51 × 1.1712 ≈ 6839.8.
        await { label.value?.takeIf { it.toFloatOrNull() == expected } }
        assertEquals("USD", label.unit)
        assertEquals("ETH", findViewById<CurrencyField>(R.id.list_from).fieldWidget!!.text.toString())
    }

    @Test
    fun aCoinTheServiceDoesNotKnowShowsTheUnexpectedError() = launchCrypto {
        await { runBlocking { coins().count() }.takeIf { it > 0 } }
        runBlocking { coins().insertAll(listOf(CoinBasicInfo("no-such-coin", "nsc", "Nothing"))) }

        pick(R.id.list_from, "nothing")
        pick(R.id.list_to, "us dollar")

        val message = getString(R.string.unexpected_error_occurred_title)
        // The dialog appears after the failing request, so the test waits for it.
        val dialog = await { ShadowDialog.getLatestDialog() }
        assertNotNull(views(dialog.window!!.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == message })
    }
}
