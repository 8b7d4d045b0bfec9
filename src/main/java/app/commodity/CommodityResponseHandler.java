/*
 * Receives the outcome of a commodity price request for one CommodityHandler. A valid result
 * replaces the owner's prices and update time, stores both in the default shared preferences, and
 * notifies the owner's observers; an error or an invalid result is only logged, leaving the
 * owner's prices, time and observers untouched.
 */
package app.commodity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.http.ResultCallback;
import app.log.Logger2;

import com.valvanix.investmentcalc.model.commodity.CommodityPrices;

import java.util.Date;

import app.log.LogLevel;

public final class CommodityResponseHandler extends ResultCallback<CommodityPrices> {
    public final CommodityHandler owner;

    @Override
    public void onError(Throwable th) {
        Logger2.write(LogLevel.INFO, TAG, "Error while retrieving response: " + th.getMessage(), th);

    }

    @Override
    public void onResult(CommodityPrices prices) {
        if (CommodityHandler.Companion.isValid(prices)) {
            try {
                owner.mPrices = prices;
                // This time is what requestUpdate later compares with today to skip a repeat
                // fetch.
                owner.lastUpdateTime = (new Date()).getTime();

                // Save update time
                Context ctx = owner.mCtx;
                long val = owner.lastUpdateTime;
                if (ctx.getApplicationContext() != null) {
                    ctx = ctx.getApplicationContext();
                }
                SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                editor.putLong("last_commodity_caller_update_time", val);
                editor.apply();

                // Save cache
                CommodityHandler.Companion.saveToCache(CommodityHandler.Companion
                        , owner.mCtx, owner.gson, owner.mPrices);

                // The changed flag must be set before notifyObservers, otherwise Observable sends
                // nothing.
                CommodityHandler.markChanged(owner);
                owner.notifyObservers();
            } catch (Exception e) {
                Logger2.write(LogLevel.WARN, TAG, "Error while handling commodity response: " + e.getMessage(), e);
            }
        } else {
            // Invalid covers null or fewer than three prices, as judged by isValid.
            Logger2.info(TAG, "Empty model from server");
        }

    }


    private static final String TAG = "CommodityHandler";

    public CommodityResponseHandler(CommodityHandler sender) {
        super();
        owner = sender;
    }
}
