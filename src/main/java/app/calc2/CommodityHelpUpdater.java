/*
 * Sets the commodity help text on the fragment's current-price field by filling the help_commodity
 * string with the timestamp, formatted as a date with its year. Nothing happens when that field is
 * null.
 */
package app.calc2;

import android.text.format.DateUtils;

import com.valvanix.investmentcalc.R;

import app.field.InputField;

public final class CommodityHelpUpdater implements Runnable {

    public final PreciousMetalsRoiFragment fragment;
    public final long timestamp;

    public CommodityHelpUpdater(PreciousMetalsRoiFragment fragment, long timestamp) {
        super();
        this.fragment = fragment;

        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        InputField currentPriceLabel = fragment.currentPriceLabel;

        if (null != currentPriceLabel) {

            // A timestamp of 0 shows a fixed date rather than a formatted epoch.
            String date = (timestamp == 0) ? "2017-08-02" : DateUtils.formatDateTime(fragment.getContext(), timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

            String helpText = this.fragment.getString(R.string.help_commodity, date);
            currentPriceLabel.setHelpText(helpText);
        }
    }
}
