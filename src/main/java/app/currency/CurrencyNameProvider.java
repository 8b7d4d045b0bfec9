package app.currency;

/**
 * Currency name provider, it is used to provide the display names of currencies.
 */
public interface CurrencyNameProvider {

  /**
   * The default implementation falls back to string resources when the runtime has no name.
   */
  String getName(CurrencyCode currency);
}
