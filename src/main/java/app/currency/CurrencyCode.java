/*
 * Enumerates the supported currencies; each constant carries its three-letter code, a string
 * resource for its display name, a drawable resource for its icon and a minor flag. The constants
 * from BGN to TRY use the four-argument constructor with the flag set to true. Every other
 * constant uses the five-argument constructor, which resolves the flag through a mask before
 * delegating to the four-argument one.
 */
package app.currency;

import com.valvanix.investmentcalc.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Currency codes enum class, with icon and name Id references * */
public enum CurrencyCode {
  /**
   * Passing false together with mask 8 leaves isMinor false, both for these constants and for the
   * block that starts at AUD.
   */
  EUR("EUR", R.string.EUR, R.drawable.ic_eur, false, 8),
  USD("USD", R.string.USD, R.drawable.ic_usd, false, 8),
  JPY("JPY", R.string.JPY, R.drawable.ic_jpy, false, 8),
  // Minors
  BGN("BGN", R.string.BGN, R.drawable.ic_bgn, true),
  CZK("CZK", R.string.CZK, R.drawable.ic_czk, true),
  DKK("DKK", R.string.DKK, R.drawable.ic_dkk, true),
  GBP("GBP", R.string.GBP, R.drawable.ic_gbp, true),
  HUF("HUF", R.string.HUF, R.drawable.ic_huf, true),
  PLN("PLN", R.string.PLN, R.drawable.ic_pln, true),
  RON("RON", R.string.RON, R.drawable.ic_ron, true),
  SEK("SEK", R.string.SEK, R.drawable.ic_sek, true),
  CHF("CHF", R.string.CHF, R.drawable.ic_chf, true),
  NOK("NOK", R.string.NOK, R.drawable.ic_nok, true),
  HRK("HRK", R.string.HRK, R.drawable.ic_hrk, true),
  RUB("RUB", R.string.RUB, R.drawable.ic_rub, true),
  TRY("TRY", R.string.TRY, R.drawable.ic_try_, true),
  // Others
  AUD("AUD", R.string.AUD, R.drawable.ic_aud, false, 8),
  BRL("BRL", R.string.BRL, R.drawable.ic_brl, false, 8),
  CAD("CAD", R.string.CAD, R.drawable.ic_cad, false, 8),
  CNY("CNY", R.string.CNY, R.drawable.ic_cny, false, 8),
  HKD("HKD", R.string.HKD, R.drawable.ic_hkd, false, 8),
  IDR("IDR", R.string.IDR, R.drawable.ic_idr, false, 8),
  ILS("ILS", R.string.ILS, R.drawable.ic_ils, false, 8),
  INR("INR", R.string.INR, R.drawable.ic_inr, false, 8),
  KRW("KRW", R.string.KRW, R.drawable.ic_krw, false, 8),
  MXN("MXN", R.string.MXN, R.drawable.ic_mxn, false, 8),
  MYR("MYR", R.string.MYR, R.drawable.ic_myr, false, 8),
  NZD("NZD", R.string.NZD, R.drawable.ic_nzd, false, 8),
  PHP("PHP", R.string.PHP, R.drawable.ic_php, false, 8),
  SGD("SGD", R.string.SGD, R.drawable.ic_sgd, false, 8),
  THB("THB", R.string.THB, R.drawable.ic_thb, false, 8),
  ZAR("ZAR", R.string.ZAR, R.drawable.ic_zar, false, 8),
  ;

  public static final Companion companion = new Companion(null);
  /**
   * Code passed to java.util.Currency.getInstance by DefaultCurrencyNameProvider when it looks up
   * a display name.
   */
  public final String code;
  public final int nameResId;
  public final int iconResId;
  public final boolean isMinor;

  CurrencyCode(String code, int nameResId, int iconResId, boolean isMinor) {
    this.code = code;
    this.nameResId = nameResId;
    this.iconResId = iconResId;
    this.isMinor = isMinor;
  }

  // Bit 8 of the mask means isMinor takes its default value (false)
  CurrencyCode(String code, int nameResId, int iconResId, boolean isMinor, int mask) {
    // Example: EUR passes mask 8, and 8 & 8 is 8, which is non-zero, so false is forwarded
    // whatever isMinor was given; a mask of 0 would forward isMinor unchanged.
    this(code, nameResId, iconResId, (mask & 8) != 0 ? false : isMinor);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {}
  }
}
