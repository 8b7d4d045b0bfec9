/*
 * Walks the main screen under Robolectric through the calculator list, each calculator's inputs
 * and results, its menus and dialogs, and the drawer's links. Every test goes through launchMain,
 * which starts MainActivity, optionally with the VIEW intent of a calculator code. The tests then
 * use the shared steps: type writes into the fields' EditTexts, calculate taps the FAB and label
 * reads results back as strings. Launches made within one test share whatever the app stored,
 * which is how reopened calculators and launch counters are checked.
 */
package com.valvanix.investmentcalc.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.calc.CalculatorType
import app.calc2.AbstractCalcFragment
import app.field.InputField
import app.inputdialog.InputDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.ICApplication
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.StandInServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        /**
         * Runs once when the class is loaded, before any test launches the activity.
         */
        init { StandInServices.start() }
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun launch(calc: Int? = null, test: MainActivity.() -> Unit) = launchMain(calc, test)

    private fun MainActivity.fab() = findViewById<FloatingActionButton>(R.id.fab)

    /**
     * Null while the list is shown, because currentFragment is then not a calculator fragment.
     */
    private fun MainActivity.calculator() = currentFragment as? AbstractCalcFragment

    /**
     * optionsMenu is set only once the activity has created its menu. The idle lets the item's
     * posted work finish before the test checks the fields.
     */
    private fun MainActivity.menu(id: Int) {
        onOptionsItemSelected(optionsMenu!!.findItem(id))
        idle()
    }

    @Test
    fun theStartShowsTheCalculatorsListWithTheFabHidden() = launch {
        val list = findViewById<ListView>(R.id.listCalculations)
        // The list's rows are the supported calculator types themselves, in the same order.
        assertEquals(CalculatorType.supportedTypes.toList(), (0 until list.count).map { list.adapter.getItem(it) })
        assertTrue(fab().isOrWillBeHidden)
        assertEquals(getString(R.string.calculators_list), supportActionBar!!.title)
        val app = application as ICApplication
        // The application keeps ten Koin modules, and KoinGraphTest resolves each of their
        // definitions.
        assertEquals(10, app.getModules().size)
        assertNotNull(GlobalContext.get().getOrNull<app.calculators.CalculatorViewModel>())
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        assertTrue(prefs.contains("pref_key_default_tax_value"))
        // The launch itself counts, so a fresh start reads 1.
        assertEquals(1L, app.dalraVio.storage.getLong(getString(R.string.pref_key_number_of_app_launch), 0L))
    }

    @Test
    fun aRowTapOpensItsCalculatorAndBackReturnsToTheList() = launch {
        val list = findViewById<ListView>(R.id.listCalculations)
        val row = CalculatorType.supportedTypes.indexOf(CalculatorType.VAT)
        // The clicked row's view comes from the adapter, as the ListView would pass it.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        idle()
        assertEquals(CalculatorType.VAT, calculator()!!.calculationBase)
        assertFalse(fab().isOrWillBeHidden)
        // Back pops the calculator, which brings the list back and hides the FAB again.
        onBackPressed()
        idle()
        assertNull(calculator())
        assertTrue(fab().isOrWillBeHidden)
    }

    @Test
    fun theViewIntentOpensTheCalculatorOfItsCode() {
        // Code 64 opens the ZCB calculator, while a code that no type has leaves the list on
        // screen.
        launch(calc = 64) { assertEquals(CalculatorType.ZCB, calculator()!!.calculationBase) }
        launch(calc = 4242) { assertNull(calculator()) }
    }

    @Test
    fun bankDeposit() = launch(calc = 1) {
        type(R.id.txt_deposit, "1000")
        type(R.id.txt_interest_rate, "5")
        type(R.id.txt_time_period_months, "12")
        calculate()
        // 1000 at 5 % a year over 12 months gains 50.
        assertEquals("50.0", label(R.id.lbl_gain_gross))
        type(R.id.txt_time_period_months, "6") // at the end: half a year's interest
        calculate()
        assertEquals("25.0", label(R.id.lbl_gain_gross))
    }

    @Test
    fun roi() = launch(calc = 2) {
        type(R.id.txt_amount_invested, "1000")
        type(R.id.txt_amount_returned, "1100")
        calculate()
        // Getting 1100 back on 1000 gains 100, which is 10 % of the amount invested.
        assertEquals("100.0 (10.0%)", label(R.id.lbl_gain_gross))
    }

    @Test
    fun loanWithItsDetailsTable() = launch(calc = 3) {
        type(R.id.txt_amount, "1000")
        type(R.id.txt_time_period, "12")
        type(R.id.txt_interest_rate, "12")
        calculate()
        // 1000 over 12 months at 12 % a year costs about 88.85 a month. Twelve such payments total
        // about 1066.19, which is 66.19 more than the amount borrowed.
        assertEquals("88.85", label(R.id.lbl_monthly_payment))
        assertEquals("66.19", label(R.id.lbl_interest))
        val chart = findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart)
        // The pie chart holds two entries.
        assertEquals(2, chart.data.dataSet.entryCount)
        findViewById<View>(R.id.btn_details).performClick()
        // Robolectric only records the activity the details button starts, so its intent is
        // launched here by hand.
        val details = shadowOf(this).nextStartedActivity
        ActivityScenario.launch<LoanDetailsActivity>(details).use {
            it.onActivity { screen ->
                val table = screen.findViewById<android.widget.TableLayout>(R.id.table)
                // The table has one row more than the 12 months.
                assertEquals(1 + 12, table.childCount)
            }
        }
    }

    @Test
    fun dividendYield() = launch(calc = 32) {
        type(R.id.txt_share_price, "50")
        type(R.id.txt_dividend_value, "2")
        calculate()
        // A dividend of 2 on a price of 50 is a 4 % yield.
        assertEquals("4.0", label(R.id.lbl_yield_gross))
    }

    @Test
    fun zeroCouponBond() = launch(calc = 64) {
        type(R.id.txt_share_price, "81")
        type(R.id.txt_years_to_maturity, "2")
        calculate()
        // A price of 81 with 2 years to maturity gives 11.111, matching (100 / 81)^(1/2) − 1 =
        // 10/9 − 1.
        assertEquals("11.111", label(R.id.lbl_ytm))
    }

    @Test
    fun vat() = launch(calc = 96) {
        type(R.id.txt_amount, "100")
        calculate()
        // 100 becomes 121 gross, so the rate applied is 21 % and the VAT is 21.
        assertEquals("121.0", label(R.id.lbl_amount_gross))
        assertEquals("21.0", label(R.id.lbl_vat))
    }

    @Test
    fun anEmptyRequiredFieldStopsTheCalculationWithItsError() = launch(calc = 96) {
        type(R.id.txt_amount, "")
        calculate()
        // The empty required field puts a message on its error label and leaves the result label
        // unset.
        assertNotNull(findViewById<InputField<*, *>>(R.id.txt_amount).binding!!.errorLabel!!.text.toString().ifEmpty { null })
        assertEquals("", label(R.id.lbl_amount_gross) ?: "")
    }

    @Test
    fun clearEmptiesTheFieldsAndResetRestoresTheDefaults() = launch(calc = 1) {
        // Clear leaves the deposit null, and reset brings back its opening value of 1000.
        menu(R.id.action_clear)
        assertNull(findViewById<InputField<*, *>>(R.id.txt_deposit).value)
        menu(R.id.action_reset)
        assertEquals(1000f, findViewById<InputField<*, *>>(R.id.txt_deposit).value)
    }

    @Test
    fun aCalculatorWhoseViewIsRecreatedCopiesFromItsNewLabels() {
        // Covers bank deposit, loan and dividend yield, each with a result label whose long click
        // copies it.
        for ((calc, id) in listOf(1 to R.id.lbl_gain_gross, 3 to R.id.lbl_total, 32 to R.id.lbl_yield_gross)) launch(calc) {
            val fragment = calculator()!!
            // Detaching and re-attaching destroys and recreates the fragment's view but keeps the
            // fragment instance, and its disposables must survive that.
            supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            supportFragmentManager.beginTransaction().attach(fragment).commitNow()
            assertFalse(fragment.disposables.isDisposed)
            // The dividend calculator needs its two inputs typed, while the other two calculate
            // from the values they open with.
            if (calc == 32) { type(R.id.txt_share_price, "50"); type(R.id.txt_dividend_value, "2") }
            calculate()
            findViewById<LabelField>(id).fieldWidget!!.performLongClick()
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard must hold the new label's value, which shows the long-click listener
            // was bound to the recreated view.
            assertEquals(label(id), clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        }
    }

    @Test
    fun inputsSavedByACalculationComeBackWhenTheCalculatorReopens() {
        launch(calc = 96) {
            type(R.id.txt_amount, "250")
            calculate()
        }
        // The second launch reopens the calculator and finds the amount the first calculation
        // stored.
        launch(calc = 96) { assertEquals(250f, findViewById<InputField<*, *>>(R.id.txt_amount).value) }
    }

    @Test
    fun helpToastAndLongClickCopy() = launch(calc = 96) {
        type(R.id.txt_amount, "100")
        calculate()
        val gross = findViewById<LabelField>(R.id.lbl_amount_gross)
        // A long click on the result copies its text and confirms with a toast.
        gross.fieldWidget!!.performLongClick()
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("121.0", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(getString(R.string.text_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCalculationThatThrowsShowsTheErrorDialog() = launch(calc = 128) {
        // once the day's rates have arrived: a feed without the currency asked for, as when the ECB drops one
        val rates = GlobalContext.get().get<app.currency2.CurrencyHandler>()
        // Waits up to 100 × 50 ms, five seconds, for the first rate update, since getLastUpdate
        // reads 0 until then.
        repeat(100) { if (rates.getLastUpdate().time == 0L) Thread.sleep(50) }
        // Without USD the calculation throws, and the screen shows a dialog whose arguments carry
        // "Error: ".
        rates.rates.remove("USD")
        calculate()
        val dialog = supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single()
        assertTrue(dialog.requireArguments().toString().contains("Error: "))
    }

    @Test
    fun aMessageDialogTellsItsReceiverOfTheOkPress() = launch {
        var pressed: Int? = null
        // With a null handler, ResultReceiver runs onReceiveResult on the thread that sends the
        // result.
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) { pressed = resultCode }
        }
        val dialog = InputDialogFragment.createMessageDialogWithReceiver(supportFragmentManager, "msg", receiver)
        idle()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The receiver gets the pressed button's code.
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed)
    }

    @Test
    fun aDefaultDialogShowsTheNeutralButtonItIsGiven() = launch {
        val dialog = InputDialogFragment.createWithDefaults(supportFragmentManager, null, "msg", null, "Later")
        idle()
        val neutral = (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL)
        // The neutral button is visible and carries the label it was given.
        assertEquals(View.VISIBLE, neutral.visibility)
        assertEquals("Later", neutral.text.toString())
    }

    @Test
    fun theTaxPreferencesShowTheTaxFieldWithTheDefaultValue() {
        // The preferences are written before the launch so the calculator reads them as it builds
        // its fields.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("pref_key_calculate_tax", true).putString("pref_key_default_tax_value", "20").commit()
        launch(calc = 32) {
            assertEquals(20f, findViewById<InputField<*, *>>(R.id.txt_tax).value)
            type(R.id.txt_share_price, "50")
            type(R.id.txt_dividend_value, "2")
            calculate()
            // 20 % tax on the 4 % gross yield leaves 3.2 %.
            assertEquals("3.2", label(R.id.lbl_yield_net))
        }
    }

    @Test
    fun rateTheAppOpensTheStoreAndHelpIsNotAvailable() = launch {
        val store = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        // The browser entry makes the store intent resolvable for the rate item.
        shadowOf(packageManager).addResolveInfoForIntent(store, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        onNavItemSelected(null, R.id.nav_rate)
        assertEquals(store.data, shadowOf(this).nextStartedActivity.data)
        onNavItemSelected(null, R.id.nav_help)
        assertEquals(getString(R.string.function_not_available_right_now), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDrawerOpensSettingsForAResultAndAboutWithMainsExtras() = launch {
        onNavItemSelected(null, R.id.nav_about)
        val about = shadowOf(this).nextStartedActivity
        // About receives the flavor and store extras from the main screen.
        assertEquals("free", about.getStringExtra("about_activity_flavorname"))
        assertEquals(1, about.getIntExtra("about_activity_store", 0))
        onNavItemSelected(null, R.id.nav_settings)
        // Settings is started for a result with request code 2048, and SettingsActivity reports a
        // locale change through that result.
        assertEquals(2048, shadowOf(this).nextStartedActivityForResult.requestCode)
    }
}
