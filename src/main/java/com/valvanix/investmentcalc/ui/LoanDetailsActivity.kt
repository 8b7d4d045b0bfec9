/*
 * Renders a numeric table received through the intent's "extra_table" extra. Each DoubleArray
 * becomes one TableRow: its 1-based number followed by its first four values. onCreate reads the
 * extra, drops earlier rows, fills the table, then binds a banner ad one second later.
 */
package com.valvanix.investmentcalc.ui

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.util2.awaitDelay
import app.util2.getColorCompat
import ads.AdHelper
import app.flow.BaseActivity
import com.valvanix.investmentcalc.R
import kotlinx.coroutines.launch
import java.util.Arrays

class LoanDetailsActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_loan_details)

    @Suppress("UNCHECKED_CAST")
    val table = if (intent == null || intent.getSerializableExtra("extra_table") == null) {
      Array(0, { DoubleArray(0) })
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      intent.getSerializableExtra("extra_table") as Array<DoubleArray>
    } else {
      // the extra arrives as a plain object array here, so copy it into a typed one
      val arrayDataObj = intent.getSerializableExtra("extra_table") as Array<Any>
      // Copying with a target class builds a real Array<DoubleArray>; an element that is not a
      // DoubleArray throws ArrayStoreException.
      Arrays.copyOf(arrayDataObj, arrayDataObj.size, Array<DoubleArray>::class.java)
    }

    var view: View

    val tableLayout: TableLayout = findViewById(R.id.table)
    //clean
    while (tableLayout.childCount > 1) {
      tableLayout.removeViewAt(1)
    }

    val rowPaddingVer = resources.getDimensionPixelSize(R.dimen.loan_table_row_padding_ver)
    val rowPaddingHor = resources.getDimensionPixelSize(R.dimen.loan_table_row_padding_hor)
    for ((rowIndex, row) in table.withIndex()) {
      val tableRow = TableRow(this)

      // Even indices get bg_loan_row_1, so displayed rows 1, 3, 5… share one color.
      val bgCol = if (rowIndex % 2 == 0)
        R.color.bg_loan_row_1
      else
        R.color.bg_loan_row_2
      tableRow.setBackgroundColor(getColorCompat(bgCol))
      tableRow.setPadding(rowPaddingHor, rowPaddingVer, rowPaddingHor, rowPaddingVer)

      view = TextView(this)
      (view as TextView).text = (rowIndex + 1).toString()
      tableRow.addView(view)
      // Every row needs at least four values, or row[i] throws ArrayIndexOutOfBoundsException;
      // further values are not shown.
      for (i in 0..3) {
        view = TextView(this)
        (view as TextView).text = row[i].toString()
        tableRow.addView(view)
      }
      tableLayout.addView(tableRow)
    }
    // The coroutine belongs to lifecycleScope, which cancels it if the activity is destroyed
    // first.
    lifecycleScope.launch {
      awaitDelay(1000)
      AdHelper.bindBanner(this@LoanDetailsActivity, R.id.adView)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Up acts like Back; returning true marks the item handled.
      android.R.id.home -> {
        onBackPressed()
        return true
      }
      else                    -> return super.onOptionsItemSelected(item)
    }
  }

}
