package app.currency2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.http.ResultCallback;
import app.log.LogLevel;
import app.log.Logger2;
import app.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class that gets response when url request comes back, saves result string to a local file.
 */

public final class CurrencyResponseCallback extends ResultCallback {

    public final CurrencyHandler handler;

    /**
     * Failures are only logged; rates, lastUpdate and the cached file keep their previous state.
     */
    @Override
    public void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "th");
        String msg = "Error while retrieving response: " + th.getMessage();
        Logger2.write(LogLevel.INFO, "CurrencyHandler", msg, th);
    }

    @Override
    public void onResult(Object responseObj) {
        // A non-String response fails this cast before the null check below.
        String responseStr = (String) responseObj;
        Intrinsics.checkNotNullParameter(responseStr, "response");

        // If we got something and a context is available
        if (StringUtil.isNotBlank(responseStr) && handler.context != null) {
            try {
                // write data to local file, overwrite old one if exists
                InputStream is = new ByteArrayInputStream(responseStr.getBytes("UTF-8"));
                OutputStream os = handler.context.openFileOutput(CurrencyHandler.EBCXML_FILENAME, Context.MODE_PRIVATE);
                try {
                    byte[] tmp = new byte[8192];
                    int n;
                    // read returns -1 at end of stream; each pass copies up to 8192 bytes.
                    while ((n = is.read(tmp)) >= 0) {
                        os.write(tmp, 0, n);
                    }
                } finally {
                    // Both streams close before the file is reopened below, so loadRates reads the
                    // finished file.
                    StringUtil.closeQuietly(is, os);
                }

                // load from cache (used to build up currency map,
                // reads file after just writing was finished,
                // this way we verify data coming from web)
                handler.loadRates(handler.context.openFileInput(CurrencyHandler.EBCXML_FILENAME), true);
            } catch (Exception th) {
                // Covers encoding, file open, write and read-back errors; nothing is rethrown.
                String msg = "Error during putting file to local cache";
                Logger2.write(LogLevel.ERROR, "CurrencyHandler", msg, th);
            }
        }
    }

    public CurrencyResponseCallback(CurrencyHandler handler) {
        super();
        this.handler = handler;
    }
}
