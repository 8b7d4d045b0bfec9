/*
 * Listener that receives a result Bundle with its key.
 */
package app.result;

import android.os.Bundle;

public interface KeyBundleListener {
    void onResult(String key, Bundle bundle);
}
