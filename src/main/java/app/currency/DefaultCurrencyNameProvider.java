package app.currency;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.log.Logger2;

import java.util.Currency;
import java.util.Locale;

import app.log.LogLevel;

import app.util.StringUtil;

/**
 * == DefaultCurrencyNameProvider ==
 *
 * <p>Default currency name provider, it provides the currency name using the android Currency class
 * (if available) or the prebuild strings from the app e.g. EUR -> Euro@string/EUR
 */
public final class DefaultCurrencyNameProvider implements CurrencyNameProvider {

  public final Context ctx;

  /**
   * Get the currency name from the android Currency class or if is not possible, it will use the
   * provided string resource e.g. EUR -> Euro@string/EUR
   *
   * @param currency Currency code {@link CurrencyCode}
   * @return String, currency name
   */
  @Override
  public String getName(CurrencyCode currency) {
    try {
      // Currency.getInstance throws IllegalArgumentException for a code the runtime does not know.
      // The catch below then falls back to the string resource.
      Currency androidCurrency = Currency.getInstance(currency.code);
      String displayName;
      // getDisplayName uses the default locale. Blank names and names of one character go to the
      // resource fallback.
      if (androidCurrency != null && StringUtil.hasText(displayName = androidCurrency.getDisplayName())
          && displayName.length() > 1) {
        String firstLetter = displayName.substring(0, 1);
        Intrinsics.checkNotNullExpressionValue(firstLetter, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // Locale.US keeps the uppercasing independent of the device locale, for example the dotted
        // i rules in Turkish.
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
        String upperFirst = firstLetter.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperFirst, "(this as java.lang.String).toUpperCase(locale)");
        String rest = displayName.substring(1);
        Intrinsics.checkNotNullExpressionValue(rest, "(this as java.lang.String).substring(startIndex)");
        // Only the first letter changes: "euro" becomes "Euro", and the rest stays as given.
        displayName = upperFirst + rest;
        return displayName;
      }
    } catch (Exception e) {
      String msg =
          "Error while trying to get currency display name, currency: "
              + currency
              + ", error: "
              + e.getMessage();
      Logger2.write(LogLevel.WARN, "DefaultCurrencyI18Provider", msg, e);
    }
    // Reached when the runtime name is missing, blank, too short, or the lookup threw.
    String name = ctx.getString(currency.nameResId);
    Intrinsics.checkNotNullExpressionValue(name, "ctx.getString(currency.nameIdRez)");
    return name;
  }

  public DefaultCurrencyNameProvider(Context ctx) {
    super();
    Intrinsics.checkNotNullParameter(ctx, "mCtx");

    this.ctx = ctx;
  }
}
