/*
 * Lists current precious metal prices from the injected CommodityHandler, with one row per
 * ECommodity. Each row shows the commodity's name, its stored price and a per-gram price, under a
 * last-update label. onCreate clears old rows, fills the label and the table, then binds a banner
 * ad after one second.
 */
package com.valvanix.investmentcalc.ui

import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.commodity.CommodityHandler
import app.util2.awaitDelay
import app.util2.getColorCompat
import app.util2.injector
import ads.AdHelper
import app.flow.BaseActivity
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.model.commodity.ECommodity
import kotlinx.coroutines.launch
import mathutil.round

class PreciousMetalsCurrentPricesActivity : BaseActivity() {

  /**
   * Fetched from the injector on first use; SYNCHRONIZED makes the initializer run only once even
   * with concurrent first accesses.
   */
  private val repository: CommodityHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { injector.get<CommodityHandler>() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d("PreciousMetalsPricesAct", "onCreate")
    setContentView(R.layout.activity_precious_metals_current_prices)

    var view: View
    val tableLayout: TableLayout = findViewById<TableLayout>(R.id.table)
    //clean
    while (tableLayout.childCount > 1) {
      tableLayout.removeViewAt(1)
    }

    val rowPaddingVer = resources.getDimensionPixelSize(R.dimen.loan_table_row_padding_ver)
    val rowPaddingHor = resources.getDimensionPixelSize(R.dimen.loan_table_row_padding_hor)

    // Without this label onCreate returns here, leaving the table empty and the banner unbound.
    val lbl_last_update: TextView = findViewById<TextView>(R.id.lbl_last_update) ?: return

    lbl_last_update.text = getString(R.string.last_update_date,
        if (repository.getUpdateTime().time == 0L)
          "2017-08-02"
        else
          DateUtils.formatDateTime(this, repository.getUpdateTime().time,
              DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR))

    run {
      // i only drives the alternating row colors; the run block keeps it out of the rest of
      // onCreate.
      var i = 0
      // Rows follow the enum's declaration order, and each price is read from the repository once.
      for (commodity: ECommodity in ECommodity.values()) {
        val tableRow = TableRow(this)
        val bgCol = if (i % 2 == 0)
          R.color.bg_loan_row_1
        else
          R.color.bg_loan_row_2
        tableRow.setBackgroundColor(getColorCompat(bgCol))
        tableRow.setPadding(rowPaddingHor, rowPaddingVer, rowPaddingHor, rowPaddingVer)
        view = TextView(this)
        (view as TextView).text = getString(commodity.nameIdRez)
        tableRow.addView(view)
        val value = repository.getPrice(commodity)
        view = TextView(this)
        (view as TextView).text = value.toString()
        tableRow.addView(view)
        view = TextView(this)
        // price per troy ounce converted to price per gram
        (view as TextView).text = (value.toDouble().div(31.1034768)).round(3).toString()
        tableRow.addView(view)
        tableLayout.addView(tableRow)
        i++
      }
    }

    // The delay runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
    // first.
    lifecycleScope.launch {
      awaitDelay(1000)
      AdHelper.bindBanner(this@PreciousMetalsCurrentPricesActivity, R.id.adView)
    }

  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Up acts like Back; returning true consumes the item.
      android.R.id.home -> {
        onBackPressed()
        return true
      }
      else                    -> return super.onOptionsItemSelected(item)
    }
  }
}
