/*
 * Lists the calculator kinds, each with a numeric type code, a title string, a priority, a color
 * resource and an optional shortcut icon that defaults to 0. supportedTypes narrows the list to
 * the kinds the running Android version can offer.
 */
package app.calc

import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.valvanix.investmentcalc.R

enum class CalculatorType(val typeCode: Int, val titleRes: Int, priority: Int, @ColorRes val colorRes: Int, @DrawableRes shortcutIcon: Int = 0) {
    BANK_DEPOSIT(1, R.string.calc_bank_deposit, 1, R.color.md_purple_800, R.drawable.ic_account_balance_24dp_shortcut),
    ROI(2, R.string.calc_roi, 1, R.color.md_purple_700),
    LOAN(3, R.string.calc_loan, 1, R.color.md_purple_600, R.drawable.ic_credit_card_24dp_shortcut),
    PRECIOUS_METALS_ROI(160, R.string.calc_precious_metals_roi, 4, R.color.md_yellow_600),
    CURRENCY(128, R.string.calc_currency_calc, 5, R.color.md_light_green_800, R.drawable.ic_euro_symbol_24dp_shortcut),
    CRYPTO_CURRENCY(129, R.string.calc_crypto_currency_calc, 5, R.color.md_light_green_700, R.drawable.ic_btc),
    DIVIDEND_YIELD(32, R.string.calc_dividend_yield, 2, R.color.md_red_800),
    ZCB(64, R.string.calc_zcb, 3, R.color.md_blue_800),
    VAT(96, R.string.calc_vat, 7, R.color.md_lime_800);

    companion object {

        /**
         * Built once, on first access, in declaration order; every type is kept except
         * CRYPTO_CURRENCY, which stays only on API 21 (Lollipop) or newer.
         */
        val supportedTypes by lazy<Array<CalculatorType>> {
            CalculatorType.values().filter { it != CRYPTO_CURRENCY || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) }.toTypedArray()
        }
    }
}
