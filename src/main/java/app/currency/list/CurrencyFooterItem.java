/*
 * A fixed footer row for a Groupie list that inflates the currency footer layout, binds no data
 * and only rejects a null view holder.
 */
package app.currency.list;

import com.valvanix.investmentcalc.R;

import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder;
import com.xwray.groupie.kotlinandroidextensions.Item;

import kotlin.jvm.internal.Intrinsics;

public final class CurrencyFooterItem extends Item {

  @Override
  public int getLayout() {
    return R.layout.item_currency_footer;
  }

  @Override
  public void bind(GroupieViewHolder holder, int i) {
    Intrinsics.checkNotNullParameter(holder, "viewHolder");
  }
}
