/*
 * Contract for reporting readiness, a Snapshot and a count.
 */
package app.ads.core;

public interface StatusSource {
    boolean isReady();

    Snapshot getSnapshot();

    int getCount();
}
