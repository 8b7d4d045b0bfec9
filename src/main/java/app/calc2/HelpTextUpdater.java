/*
 * Builds the help text for the amount label and sets it. The rates date is formatted with date and
 * year, or replaced by a default string when it is 0. That text fills the help_currency template,
 * and the crypto help follows on a new line. It must run on the UI thread, as it changes a view.
 */
package app.calc2;

import android.text.format.DateUtils;

import com.valvanix.android.lib.kore.ui.field.LabelField;
import com.valvanix.investmentcalc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HelpTextUpdater extends Lambda implements Function0 {
    public final CryptoCurrencyFragment fragment;
    public final long fiatDate;

    @Override
    public Object invoke() {
        String helpText =
            fragment.
                getString(
                    R.string.help_currency,
                    fiatDate == 0L ?
                        fragment.getString(R.string.default_currency_update_date) :
                        DateUtils.formatDateTime(
                            fragment.requireContext(),
                            fiatDate,
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                        )
                );

        String helpText2 = fragment.getString(R.string.help_crypto_currency);

        ((LabelField)this.fragment.
            getViewById(R.id.lbl_amount)).
                setHelpText(helpText + '\n' + helpText2);

        return Unit.INSTANCE;
    }

    /**
     * fiatDate is in epoch milliseconds, as DateUtils.formatDateTime expects.
     */
    public HelpTextUpdater(CryptoCurrencyFragment fragment, long fiatDate) {
        super(0);
        this.fragment = fragment;
        this.fiatDate = fiatDate;
    }
}
