/*
 * A Groupie list row that shows a section title above currency rows. bind writes the title into
 * the title text view, and unbind clears it so a recycled view keeps no stale text. Equality and
 * hash depend only on the title, so two headers with the same title count as the same row.
 */
package app.currency.list;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvanix.investmentcalc.R;

import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder;
import com.xwray.groupie.kotlinandroidextensions.Item;

import kotlin.jvm.internal.Intrinsics;

public final class CurrencyHeaderItem extends Item {
  /**
   * May be null; hashCode then returns 0, toString prints "null" and bind sets the text to null.
   */
  public final String title;

  public CurrencyHeaderItem(String str) {
    this.title = str;
  }

  @Override
  public int getLayout() {
    return R.layout.item_currency_header;
  }

  @Override
  public void bind(GroupieViewHolder itemViewHolder, int i) {
    Intrinsics.checkNotNullParameter(itemViewHolder, "viewHolder");
    AppCompatTextView appCompatTextView =
        (AppCompatTextView) itemViewHolder.itemView.findViewById(R.id.textView_title);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "textView_title");
    appCompatTextView.setText(this.title);
  }

  @Override
  public void unbind(GroupieViewHolder itemViewHolder) {
    super.unbind(itemViewHolder);
    AppCompatTextView appCompatTextView =
        (AppCompatTextView) itemViewHolder.getContainerView().findViewById(R.id.textView_title);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "textView_title");
    appCompatTextView.setText(null);
  }

  @Override
  public boolean equals(Object obj) {
    // The same instance, or another header whose title is equal, gives true; two null titles also
    // count as equal.
    if (this != obj) {
      if (obj instanceof CurrencyHeaderItem) {
        CurrencyHeaderItem currencyHeaderItem = (CurrencyHeaderItem) obj;
        if (Intrinsics.areEqual(this.title, currencyHeaderItem.title)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String str = this.title;
    if (str != null) {
      return str.hashCode();
    }
    return 0;
  }

  @Override
  public String toString() {
    return new StringBuilder("CurrencyHeaderItem(title=").append(this.title).append(")").toString();
  }
}
