package app.currency2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;
import app.currency.CurrencyCode;
import app.http.StringHttpClient;
import app.log.LogLevel;
import app.log.Logger2;
import app.util.CalendarUtils;
import app.util.StringUtil;

import com.valvanix.investmentcalc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Currency component. Downloads currency map from ebc, use cached or default database if not available.
 * Notifies listeners when map update finished. Stores last update time in shared preferences.
 */

public final class CurrencyHandler extends Observable {

    /**
     * Created on the first request that misses the same-day cache check.
     */
    public StringHttpClient requester;
    /**
     * Held while rates is cleared and refilled, so lock holders never see a half-built map.
     */
    public final ReentrantLock lock;
    public final Map<String, Float> rates;
    /**
     * Epoch millis of the last notified refresh; 0 when none was stored, which makes requestUpdate
     * go to the network.
     */
    private long lastUpdate;

    public final Context context;

    public static final String ECB_URL = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
    /**
     * System property that replaces ECB_URL, e.g. with a stand-in service; read at each request.
     */
    public static final String ECB_URL_PROPERTY = "investmentcalc.ecb.url";
    public static final String EBCXML_FILENAME = "eurofxref_daily.xml";

    /**
     * Either reuses today's cached file or sends a request whose callback writes the cache and
     * calls loadRates with notify true.
     */
    public final void requestUpdate() {
        Log.v("CurrencyHandler", "requestUpdate");

        // If someone comes in too early, on possibly too many times
        // so with exist and today filter we can spare renders and IO operations
        if (DateUtils.isToday(lastUpdate) && hasCachedFile()) {
            Log.d("CurrencyHandler", "Local db file exist, and it was updated today, reading it.");
            // populate from cache
            notifyObservers();
        } else {
            // make a server request
            if (requester == null) {
                requester = new StringHttpClient(this.context);
            }
            CurrencyResponseCallback callback = new CurrencyResponseCallback(this);
            if (requester != null) {
                requester.request(System.getProperty(ECB_URL_PROPERTY, ECB_URL), requester.parser, callback);
            }
        }
    }

    /**
     * Calls parser and method to build up runtime map.
     * Can notify currency resolver instances (listeners)
     * that they need to collect rates again.
     * Closes the given stream.
     */
    public void loadRates(final InputStream is, boolean notify) {
        try {
            Log.v("CurrencyHandler", "updateCurrencyMapFromIS, updateDate: " + notify);
            Map<String, Float> latestRates = CurrencyMapParser.parseRates(is);
            // An empty parse, with no usable Cube entries, keeps the previous rates instead of
            // leaving only EUR.
            if (!latestRates.isEmpty()) {
                // update current currency map
                lock.lock();
                try {
                    // EUR is put before the parsed values, so a parsed EUR entry would replace the
                    // 1.
                    rates.clear();
                    rates.put("EUR", 1f); // We know this
                    rates.putAll(latestRates);
                } finally {
                    lock.unlock();
                }
            }

            if (notify) {
                // Taken before lastUpdate is overwritten, for the day comparison below. lastUpdate
                // advances even if the parse gave no rates.
                Date prvLastUpdate = new Date(this.lastUpdate);

                // update last update
                Date n = new Date();
                lastUpdate = n.getTime();

                // Store updated value in shared preferences, only if notify has value (to not
                // config this file in default setup e.g. onCreate)
                Context ctx = this.context;
                Intrinsics.checkNotNull(ctx);
                if (ctx.getApplicationContext() != null) {
                    ctx = ctx.getApplicationContext();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                editor.putLong("last_currency_update", lastUpdate);
                // apply writes to disk in the background without blocking this thread.
                editor.apply();

                // mark as changed only if the update happened on another day than the previous one
                Calendar prvLastQ = Calendar.getInstance();
                Calendar nQ = Calendar.getInstance();
                prvLastQ.setTime(prvLastUpdate);
                nQ.setTime(n);

                if (!CalendarUtils.isSameDay(prvLastQ, nQ)) {
                    setChanged();
                }

                // Observable notifies only after setChanged, so a second refresh on the same day
                // reaches no observers.
                notifyObservers();
            }
            Log.d("CurrencyHandler", "Successfully download and update currency file.");
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger2.write(LogLevel.ERROR, "CurrencyHandler", msg, e);
        } finally {
            StringUtil.closeQuietly(is);
        }

    }

    public final Date getLastUpdate() {
        // Returns a new Date each call; epoch 0 if no update was ever recorded.
        return new Date(lastUpdate);
    }

    /**
     * @return true if local file exist and readable (exists, file, length > 0)
     */
    public final boolean hasCachedFile() {
        Context ctx = this.context;
        Intrinsics.checkNotNull(ctx);
        File ebcxmlFile = ctx.getFileStreamPath(EBCXML_FILENAME);
        // check if if exist and it is a file first
        return ebcxmlFile.exists() && ebcxmlFile.isFile() && ebcxmlFile.length() > 0;
    }

    /**
     * Bundled defaults load first, then the cached file overrides them if present; neither load
     * notifies observers.
     */
    public CurrencyHandler(final Context ctx) {
        super();
        this.context = ctx;
        this.lock = new ReentrantLock();
        this.rates = new HashMap<>(CurrencyCode.values().length);
        Log.d("CurrencyHandler", "Getting default values from file");
        InputStream is1 = ctx.getResources().openRawResource(R.raw.eurofxref_daily);
        Intrinsics.checkNotNullExpressionValue(is1, "mCtx!!.resources.openRaw…ce(R.raw.eurofxref_daily)");
        loadRates(is1, false);

        // try to read from cache
        if (this.hasCachedFile()) {
            try {
                // preferences shared for app, if available
                Context prefsCtx = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
                long lastCurrencyUpdate = PreferenceManager.getDefaultSharedPreferences(prefsCtx).getLong("last_currency_update", 0L);
                Log.d("CurrencyHandler", "Getting values from cached file, lastUpdate: " + (new Date(lastCurrencyUpdate)));
                loadRates(ctx.openFileInput(EBCXML_FILENAME), false);
                // Set only after the cached rates are loaded; stays 0 if the preference key was
                // never written.
                lastUpdate = lastCurrencyUpdate;
            } catch (FileNotFoundException e) {
                Log.w("CurrencyHandler", e);
            }
        }
    }

}
