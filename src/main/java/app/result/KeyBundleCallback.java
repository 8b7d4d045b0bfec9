/*
 * Callback that is handed a result Bundle with its key.
 */
package app.result;

import android.os.Bundle;

public interface KeyBundleCallback {
    void onDelivered(final String key, final Bundle result);
}
