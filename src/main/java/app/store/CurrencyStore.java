/*
 * Two store constants, each with a fixed integer typeId: GOOGLE is 1 and SAMSUNG is 2.
 */
package app.store;

/** The store the app was built for; typeId is the About screen's "about_activity_store" extra. */
public enum CurrencyStore {
    GOOGLE(1), SAMSUNG(2);

    public final int typeId;

    CurrencyStore(int typeId) {
        this.typeId = typeId;
    }
}
