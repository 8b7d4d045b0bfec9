package app.currency.list;

import com.valvanix.investmentcalc.R;

import listitems.ItemViewHolder;
import listitems.RecyclerItem;

import recycler.BaseViewHolder;

import app.ads.core.Intrinsics;

/**
 * Static footer row with no per-item data, so binding only checks the holder.
 */
public final class CurrencyFooterItem extends RecyclerItem {

  @Override
  public int getLayoutId() {
    return R.layout.item_currency_footer;
  }

  @Override
  public void bindViewHolder(BaseViewHolder holder, int i) {
    Intrinsics.checkNotNullParameter((ItemViewHolder) holder, "viewHolder");
  }
}
