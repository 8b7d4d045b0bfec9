/*
 * Keeps the latest commodity prices for observers: the constructor loads them from the default
 * shared preferences, or falls back to built-in defaults, and requestUpdate skips the network when
 * the last successful update happened today. A fetch result reaches CommodityResponseHandler,
 * which writes mPrices and lastUpdateTime back into this object, persists both, and then calls
 * markChanged and notifyObservers. Companion holds the shared helpers: isValid is the test for
 * usable prices, saveToCache writes the JSON cache, and createDefaultPrices builds the fallback
 * set.
 */
package app.commodity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import app.log.Logger2;

import com.valvanix.investmentcalc.model.commodity.CommodityPrices;
import com.valvanix.investmentcalc.model.commodity.ECommodity;

import java.util.Date;
import java.util.HashMap;
import java.util.Observable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import app.log.LogLevel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util.CalendarUtils;
import app.util.StringUtil;

public final class CommodityHandler extends Observable {
    public static final Companion Companion = new Companion(null);

    /**
     * Current prices; read by getPrice and getUpdateTime and replaced by CommodityResponseHandler
     * on a valid response.
     */
    public CommodityPrices mPrices;

    public final Context mCtx;
    /**
     * Created on the first fetch in requestUpdate and reused by later fetches.
     */
    public CommodityRequest requester;
    /**
     * Parses the cached JSON string in the constructor and is handed to saveToCache by the
     * response handler.
     */
    public final Gson gson;

    // Time of the last successful update; 0 when the default prices are in use
    public long lastUpdateTime;

    /**
     * Returns the update date of the held prices, or the epoch (time 0) when they fail isValid, so
     * callers always get a non-null date.
     */
    public final Date getUpdateTime() {
        Date result;
        if (mPrices != null && Companion.isValid(mPrices)) {
            result = new Date(mPrices.getUpdateDate());
        } else {
            result = new Date(0L);
        }

        return result;
    }

    public final float getPrice(ECommodity what) {
        if (what == null) {
            return 0.0f;
        }
        CommodityPrices localPrice;
        // Invalid prices fall back to a freshly built default set on each call; the defaults are
        // not stored in mPrices here.
        if (Companion.isValid(mPrices)) {
            localPrice = mPrices;
        } else {
            localPrice = Companion.createDefaultPrices(Companion);
        }
        HashMap<ECommodity, Float> prices = localPrice.getPrices();
        return prices.get(what);
    }

    public CommodityHandler(Context mCtx) {
        super();

        this.gson = new GsonBuilder().create();
        this.mCtx = mCtx;

        Log.d(TAG, "Trying to get values from cache");

        Context context;
        // The passed context is used only when it has no application context.
        if (mCtx.getApplicationContext() == null) {
            context = mCtx;
        } else {
            context = mCtx.getApplicationContext();
        }
        // The default preferences; the result is null when no prices were ever cached.
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_last_commodity_json", null);

        // A null or empty stored string leaves mPrices null, which the check below treats as an
        // empty cache.
        mPrices = StringUtil.isNotEmpty(json) ? gson.fromJson(json, CommodityPrices.class) : null;

        if (mCtx.getApplicationContext() != null) {
            mCtx = mCtx.getApplicationContext();
        }
        // Read separately from the prices; if the cached prices prove invalid below, this value is
        // reset to 0 so the next requestUpdate goes to the network.
        this.lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(mCtx)
                .getLong("last_commodity_caller_update_time", 0L);

        if (mPrices != null && Companion.isValid(mPrices)) {
            StringBuilder builder = (new StringBuilder()).append("Prices from cache: ");
            Log.d(TAG, builder.append(mPrices).toString());
        } else {
            Log.d(TAG, "Cache is empty, putting default values");

            try {
                // Defaults paired with a time of 0 are never taken for today's prices by
                // requestUpdate.
                mPrices = Companion.createDefaultPrices(Companion);
                lastUpdateTime = 0L;
            } catch (Exception e) {
                Logger2.write(LogLevel.WARN, TAG, "Error during getting default values: " + e.getMessage(), e);
            }

        }

    }

    public static final String COMMODITY_URL = "https://services.packetizer.com/spotprices/?f=json";
    /**
     * System property that replaces COMMODITY_URL, e.g. with a stand-in service; read at each
     * request.
     */
    public static final String COMMODITY_URL_PROPERTY = "investmentcalc.commodity.url";

    /**
     * Requests fresh prices unless they were already updated today (a time of 0 means never); the
     * response handler caches them and notifies the observers.
     */
    public final void requestUpdate() {
        Log.v(TAG, "requestUpdate");
        // A time of 0 always fails this test, so defaults or a never-updated cache lead to a
        // fetch.
        if (lastUpdateTime != 0L && DateUtils.isToday(lastUpdateTime)) {
            Log.d(TAG, "Prices were updated today, keeping them.");
            // java.util.Observable delivers this only while its changed flag is set, and
            // markChanged is what sets it.
            notifyObservers();
        } else {
            if (requester == null) {
                requester = new CommodityRequest(mCtx);
            }
            // The system property, when set, replaces COMMODITY_URL for this call only; the
            // response handler gets this instance as its owner.
            requester.request(System.getProperty(COMMODITY_URL_PROPERTY, COMMODITY_URL), requester.respParse,
                    new CommodityResponseHandler(this));
        }
    }

    /**
     * setChanged is protected in Observable, so this static helper lets CommodityResponseHandler
     * set the flag before it notifies.
     */
    public static final void markChanged(CommodityHandler handler) {
        handler.setChanged();
    }

    private static final String TAG = "CommodityHandler";

    public static final class Companion {
        /**
         * The marker argument is unused; the single Companion lives in the static field above.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Needs a positive update date and at least three prices; for example a map holding only
         * GOLD and SILVER, or an update date of 0, is rejected.
         */
        public final boolean isValid(CommodityPrices prices) {
            return prices != null && prices.getUpdateDate() > 0L && prices.getPrices() != null && prices.getPrices()
                    .size() >= 3;
        }

        public static final void saveToCache(Companion companion, Context ctx, Gson gson, CommodityPrices prices) {
            Logger2.verbose(TAG, "saveToCache, prices: " + prices);
            // A null argument is serialized as the JSON literal null rather than passed to toJson
            // as null.
            String strJson = prices == null ? gson.toJson(JsonNull.INSTANCE) : gson.toJson(prices);
            Logger2.verbose(TAG, "strJson: " + strJson);

            if (ctx.getApplicationContext() != null) {
                ctx = ctx.getApplicationContext();
            }
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(ctx);

            // Only valid prices are stored; anything else writes null, which SharedPreferences
            // treats as removing the key, so the next constructor run finds no cache and uses the
            // defaults.
            if (prices != null && companion.isValid(prices) && StringUtil.isNotEmpty(strJson)) {
                sharedPreferences.edit().putString("pref_last_commodity_json", strJson).apply();
            } else {
                sharedPreferences.edit().putString("pref_last_commodity_json", null).apply();
            }

        }

        public static final CommodityPrices createDefaultPrices(Companion companion) {
            CommodityPrices prices = new CommodityPrices();

            try {
                // The update date is set only when parsing succeeds; a parse failure is logged and
                // the prices keep whatever date CommodityPrices starts with.
                Date defaultDate = CalendarUtils.getDateFormat().parse("2017-08-02");
                if (defaultDate != null) {
                    prices.setUpdateDate(defaultDate.getTime());
                }
            } catch (Exception e) {
                Logger2.write(LogLevel.WARN, TAG, "Error while setting update time: " + e.getMessage(), e);
            }

            // Three entries are exactly the minimum isValid accepts, so these defaults pass it as
            // long as the date was set.
            HashMap<ECommodity, Float> prices1 = new HashMap<ECommodity, Float>(ECommodity.values().length);
            ECommodity commodity = ECommodity.GOLD;
            prices1.put(commodity, Float.valueOf(1266.3F));
            commodity = ECommodity.SILVER;
            prices1.put(commodity, Float.valueOf(16.58F));
            commodity = ECommodity.PLATINUM;
            prices1.put(commodity, Float.valueOf(947.0F));
            prices.setPrices(prices1);
            return prices;
        }
    }
}
