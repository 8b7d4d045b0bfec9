/*
 * Turns a JSON response with a date and gold, silver and platinum price strings into a
 * CommodityPrices. parse reads the body text, maps it with Gson onto PacketizerJsonBody, converts
 * the date to epoch milliseconds and each non-blank price to a float keyed by ECommodity. An empty
 * body or a null Gson result is logged as a warning and gives null; bad dates or numbers throw to
 * the caller.
 */
package com.valvanix.investmentcalc.data;

import com.valvanix.investmentcalc.model.commodity.CommodityPrices;
import com.valvanix.investmentcalc.model.commodity.ECommodity;

import app.http.ResponseParser;

import app.log.Logger2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import app.util.CalendarUtils;
import app.util.StringUtil;

import com.google.gson.annotations.SerializedName;

public final class PacketizerCommodityHttpResponseBuilder implements ResponseParser {
    /**
     * One shared Gson instance is used for every parse.
     */
    public static Gson gson = new GsonBuilder().create();

    /**
     * Every field is a String, so prices arrive as text and are converted in parse; the names
     * follow the JSON keys.
     */
    public static final class PacketizerJsonBody {
        @SerializedName("date")
        private String date;
        @SerializedName("gold")
        private String gold;
        @SerializedName("platinum")
        private String platinum;
        @SerializedName("silver")
        private String silver;

        public final String getDate() {
            return date;
        }

        public final void setDate(String date) {
            this.date = date;
        }

        public final String getGold() {
            return gold;
        }

        public final void setGold(String gold) {
            this.gold = gold;
        }

        public final String getPlatinum() {
            return platinum;
        }

        public final void setPlatinum(String platinum) {
            this.platinum = platinum;
        }

        public final String getSilver() {
            return silver;
        }

        public final void setSilver(String silver) {
            this.silver = silver;
        }
    }


    @Override
    public Object parse(final ResponseBody body) throws IOException, ParseException {
        // string() consumes the body, so it can be read only this once.
        final String json = body.string();
        if(StringUtil.hasText(json)) {
            Logger2.debug("PacketizerCommodityRespBuilder", "Body: " + json);
            // Gson can give null here, which falls to the warning branch below.
            final PacketizerJsonBody jsonClass = gson.fromJson(json, PacketizerJsonBody.class);
            if(jsonClass != null) {
                final CommodityPrices result = new CommodityPrices();
                final String dateStr = jsonClass.getDate();
                if(dateStr != null) {
                    // A date not matching the CalendarUtils format throws ParseException; with no
                    // date, updateDate stays 0.
                    final Date date = CalendarUtils.getDateFormat().parse(dateStr);
                    result.setUpdateDate(date != null ? date.getTime() : 0);
                }
                // Sized for the three metals; a metal missing from the JSON simply has no entry.
                HashMap<ECommodity, Float> prices = new HashMap<>(3);
                final String gold = jsonClass.getGold();
                // only put the prices that are present and not blank
                if(gold != null && !StringUtil.isBlank(gold)) {
                    // For example "1850.5" is stored as 1850.5f; non-numeric text throws
                    // NumberFormatException, which is not caught here.
                    prices.put(ECommodity.GOLD, jsonClass.getGold() != null ? Float.parseFloat(jsonClass.getGold()) : 0f);
                }
                final String silver = jsonClass.getSilver();
                if(silver != null && !StringUtil.isBlank(silver)) {
                    prices.put(ECommodity.SILVER, jsonClass.getSilver() != null ? Float.parseFloat(jsonClass.getSilver()) : 0f);
                }
                final String platinum = jsonClass.getPlatinum();
                if(platinum != null && !StringUtil.isBlank(platinum)) {
                    prices.put(ECommodity.PLATINUM, jsonClass.getPlatinum() != null ? Float.parseFloat(jsonClass.getPlatinum()) : 0f);
                }
                result.setPrices(prices);
                Logger2.debug("PacketizerCommodityRespBuilder", "Parsed entity: " + result);
                return result;
            } else {
                Logger2.warn("PacketizerCommodityRespBuilder", "Empty parsed json class, body: " + json);
            }
        } else {
            Logger2.warn("PacketizerCommodityRespBuilder", "Empty body");
        }
        // Reached only when the body or the parsed object was empty.
        return null;
    }
}
