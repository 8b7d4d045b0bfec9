/*
 * A Groupie list row for one currency. bind fills the title, a subtitle name and an image that
 * Coil loads asynchronously into the row's ImageView, and unbind clears all three so a recycled
 * view shows nothing stale. The image source is chosen in order of preference, and an error
 * drawable based on the currency type covers failed loads. Equality and hash follow the wrapped
 * Currency.
 */
package app.currency.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvanix.investmentcalc.R;

import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder;
import com.xwray.groupie.kotlinandroidextensions.Item;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtil;

import coil.Coil;
import coil.ImageLoader;

import coil.request.ImageRequest;

import currency.Currency;
import currency.CurrencyType;

public final class CurrencyItem extends Item {
  /**
   * Never null after construction, because the constructor rejects null.
   */
  public final Currency currency;

  public CurrencyItem(Currency currency) {
    super();
    Intrinsics.checkNotNullParameter(currency, "currency");
    this.currency = currency;
  }

  @Override
  public int getLayout() {
    return R.layout.item_currency;
  }

  @Override
  public void bind(GroupieViewHolder itemViewHolder, int i) {
    Intrinsics.checkNotNullParameter(itemViewHolder, "viewHolder");
    View view = itemViewHolder.itemView;
    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.textView_title);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "textView_title");
    appCompatTextView.setText(this.currency.title);
    AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.textView_subtitle);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "textView_subtitle");
    Context viewContext = view.getContext();
    Intrinsics.checkNotNullExpressionValue(viewContext, "this.context");
    // The name resource wins over the plain name when one is set
    int nameId = this.currency.nameId;
    String name;
    // A zero id means there is no string resource, so the plain name is shown; for example, nameId
    // 0 with name "Euro" shows "Euro".
    if (nameId != 0) {
      name = viewContext.getString(nameId);
      Intrinsics.checkNotNullExpressionValue(name, "ctx.getString(nameId)");
    } else {
      name = this.currency.name;
    }
    appCompatTextView2.setText(name);
    ((ImageView) view.findViewById(R.id.image_currency)).setImageDrawable(null);
    ImageView imageView = (ImageView) view.findViewById(R.id.image_currency);
    Intrinsics.checkNotNullExpressionValue(imageView, "image_currency");
    Currency currency2 = this.currency;
    Intrinsics.checkNotNullParameter(imageView, "$this$loadCurrencyImage");
    Intrinsics.checkNotNullParameter(currency2, "currency");
    int imageRes = currency2.imageRes;
    ImageLoader imageLoader;
    Object obj;
    ImageRequest.Builder builder;
    // Image source: bundled resource, then url, then a generic fallback
    if (imageRes != 0) {
      Context context = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      imageLoader = Coil.imageLoader(context);
      obj = Integer.valueOf(imageRes);
      Context context2 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context2, "context");
      builder = new ImageRequest.Builder(context2);
    } else if (!StringUtil.isBlank(currency2.imageUrl)) {
      System.out.println("Loading url: " + currency2.imageUrl);
      obj = currency2.imageUrl;
      Context context3 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context3, "context");
      imageLoader = Coil.imageLoader(context3);
      Context context4 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context4, "context");
      builder = new ImageRequest.Builder(context4);
    } else {
      System.out.println("No valid image found currency: " + currency2);
      // A crypto currency without any image gets the generic crypto icon, and every other type
      // gets the placeholder.
      if (currency2.type == CurrencyType.CRYPTO) {
        Context context5 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "context");
        imageLoader = Coil.imageLoader(context5);
        obj = Integer.valueOf(R.drawable.ic_generic_crypto_icon);
        Context context6 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "context");
        builder = new ImageRequest.Builder(context6);
      } else {
        Context context7 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "context");
        imageLoader = Coil.imageLoader(context7);
        obj = Integer.valueOf(R.drawable.currency_image_placeholder);
        Context context8 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "context");
        builder = new ImageRequest.Builder(context8);
      }
    }
    // Each branch above sets imageLoader, obj and builder, so these steps are shared: the data is
    // the chosen resource id or url, and the target is the row's image view.
    builder.data(obj);
    builder.target(imageView);
    // An image that fails to load shows the fallback of a currency without an image.
    builder.error(currency2.type == CurrencyType.CRYPTO ? R.drawable.ic_generic_crypto_icon : R.drawable.currency_image_placeholder);
    // enqueue returns at once and the drawable arrives in the view later, which is why bind
    // cleared the image first.
    imageLoader.enqueue(builder.build());
  }

  @Override
  public boolean equals(Object obj) {
    // The same instance, or another CurrencyItem with an equal currency, gives true.
    if (this != obj) {
      if (obj instanceof CurrencyItem) {
        CurrencyItem currencyItem = (CurrencyItem) obj;
        // Two rows are equal when their currencies are equal, so identity follows
        // Currency.equals.
        if (Intrinsics.areEqual(this.currency, currencyItem.currency)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    Currency currency2 = this.currency;
    // Returns the currency's hash, so it stays consistent with equals: equal currencies give equal
    // hashes.
    if (currency2 != null) {
      return currency2.hashCode();
    }
    return 0;
  }

  @Override
  public String toString() {
    return new StringBuilder("CurrencyItem(currency=").append(this.currency).append(")").toString();
  }

  @Override
  public void unbind(GroupieViewHolder itemViewHolder) {
    // Clears every view that bind fills before calling super.unbind, so a view reused for another
    // row starts blank.
    View view = itemViewHolder.itemView;
    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.textView_title);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "textView_title");
    appCompatTextView.setText(null);
    AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.textView_subtitle);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "textView_subtitle");
    appCompatTextView2.setText(null);
    ((ImageView) view.findViewById(R.id.image_currency)).setImageDrawable(null);
    super.unbind(itemViewHolder);
  }
}
