/*
 * Sets the currency help text on the fragment's currency spinner by filling the help_currency
 * string with the timestamp, formatted as a date with its year. Nothing happens when the spinner
 * is null.
 */
package app.calc2;

import android.text.format.DateUtils;

import com.valvanix.investmentcalc.R;

import app.field.InputField;

public final class CurrencyHelpUpdater implements Runnable {

    public final PreciousMetalsRoiFragment fragment;
    public final long timestamp;

    public CurrencyHelpUpdater(PreciousMetalsRoiFragment fragment, long timestamp) {
        super();
        this.fragment = fragment;

        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        InputField currencySpinner = fragment.currencySpinner;
        if (null != currencySpinner) {
            // A timestamp of 0 uses the default_currency_update_date resource instead of
            // formatting the epoch.
            String date = (timestamp == 0) ? fragment.getString(R.string.default_currency_update_date) : DateUtils.formatDateTime(fragment.getContext(), timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            String helpText = fragment.getString(R.string.help_currency, date);
            currencySpinner.setHelpText(helpText);
        }
    }

}
