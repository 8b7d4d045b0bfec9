/*
 * Declares a getter and setter for one long-valued fetch time.
 */
package app.di2;

public interface CoinsListFetchTimeStore {
    long getCoinsListFetchTime();

    void setCoinsListFetchTime(long value);
}
