package app.currency.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvanix.investmentcalc.R;

import listitems.ItemViewHolder;
import listitems.RecyclerItem;

import recycler.BaseViewHolder;

import app.ads.core.Intrinsics;

import app.norberio.StringBuilders;

import text.StringChecks;

import imageload.ImageLoader;
import imageload.ImageLoaders;

import imagerequest.ImageRequest;

import currencies.Currency2;
import currencies.CurrencyType;

/**
 * List row for one currency: title, resolved name and an icon loaded through the image loader.
 */
public final class CurrencyItem extends RecyclerItem {
  public final Currency2 currency;

  public CurrencyItem(Currency2 currency) {
    super();
    // A null currency is rejected here, so the final field is set only from a checked value.
    Intrinsics.checkNotNullParameter(currency, "currency");
    this.currency = currency;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_currency;
  }

  @Override
  public void bindViewHolder(BaseViewHolder holder, int i) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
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
    if (nameId != 0) {
      // Zero means no string resource is set, since Android never assigns 0 as a resource id.
      name = viewContext.getString(nameId);
      Intrinsics.checkNotNullExpressionValue(name, "ctx.getString(nameId)");
    } else {
      name = this.currency.name;
    }
    appCompatTextView2.setText(name);
    ((ImageView) view.findViewById(R.id.image_currency)).setImageDrawable(null);
    // The icon was cleared just above so a recycled row does not show the previous currency's
    // image while this load is pending.
    ImageView imageView = (ImageView) view.findViewById(R.id.image_currency);
    Intrinsics.checkNotNullExpressionValue(imageView, "image_currency");
    Currency2 currency2 = this.currency;
    Intrinsics.checkNotNullParameter(imageView, "$this$loadCurrencyImage");
    Intrinsics.checkNotNullParameter(currency2, "currency");
    int i2 = currency2.imageRes;
    ImageLoader imageLoader;
    Object obj;
    ImageRequest.Builder builder;
    // Image source: bundled resource, then url, then a generic fallback
    if (i2 != 0) {
      Context context = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      imageLoader = ImageLoaders.get(context);
      obj = Integer.valueOf(i2);
      Context context2 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context2, "context");
      builder = new ImageRequest.Builder(context2);
    } else if (!StringChecks.isBlank(currency2.imageUrl)) {
      String str = "Loading url: " + currency2.imageUrl;
      System.out.println((Object) str);
      obj = currency2.imageUrl;
      Context context3 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context3, "context");
      imageLoader = ImageLoaders.get(context3);
      Context context4 = imageView.getContext();
      Intrinsics.checkNotNullExpressionValue(context4, "context");
      builder = new ImageRequest.Builder(context4);
    } else {
      String str2 = "No valid image found currency: " + currency2;
      System.out.println((Object) str2);
      // Crypto currencies without an image get the generic crypto icon. Every other type gets the
      // placeholder.
      if (currency2.type == CurrencyType.CRYPTO) {
        Context context5 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "context");
        imageLoader = ImageLoaders.get(context5);
        obj = Integer.valueOf(R.drawable.ic_generic_crypto_icon);
        Context context6 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "context");
        builder = new ImageRequest.Builder(context6);
      } else {
        Context context7 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "context");
        imageLoader = ImageLoaders.get(context7);
        obj = Integer.valueOf(R.drawable.currency_image_placeholder);
        Context context8 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "context");
        builder = new ImageRequest.Builder(context8);
      }
    }
    // Data is either a boxed drawable resource id or the url String, depending on the branch taken
    // above.
    builder.data = obj;
    builder.target(imageView);
    // Further request setup for this currency
    com.google.android.gms.internal.ads.a.k(currency2, builder);
    imageLoader.enqueue(builder.build());
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof CurrencyItem) {
        CurrencyItem currencyItem = (CurrencyItem) obj;
        // Two rows are equal when their currencies are equal, so identity follows
        // Currency2.equals.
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
    Currency2 currency2 = this.currency;
    if (currency2 != null) {
      return currency2.hashCode();
    }
    return 0;
  }

  @Override
  public String toString() {
    return StringBuilders.create("CurrencyItem(currency=").append(this.currency).append(")").toString();
  }

  /**
   * Clears title, subtitle and icon so a recycled view starts empty before the next bind.
   */
  @Override
  public void unbindViewHolder(BaseViewHolder holder) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
    View view = itemViewHolder.itemView;
    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.textView_title);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "textView_title");
    appCompatTextView.setText(null);
    AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.textView_subtitle);
    Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "textView_subtitle");
    appCompatTextView2.setText(null);
    ((ImageView) view.findViewById(R.id.image_currency)).setImageDrawable(null);
    super.unbindViewHolder(itemViewHolder);
  }
}
