/*
 * Holds one price snapshot: an update time, set by the parser from Date.getTime and left 0 when
 * unknown, and a map from metal to price. Gson field names are fixed by SerializedName; prices
 * stays null until set.
 */
package com.valvanix.investmentcalc.model.commodity;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public final class CommodityPrices {
    @SerializedName("updateDate")
    private long updateDate;
    @SerializedName("prices")
    private HashMap<ECommodity,Float> prices;

    public CommodityPrices() {}

    public final long getUpdateDate() {
        return updateDate;
    }

    public final void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns the stored map itself, so callers' changes show up in this object.
     */
    public final HashMap<ECommodity, Float> getPrices() {
        return prices;
    }

    public final void setPrices(HashMap<ECommodity, Float> prices) {
        this.prices = prices;
    }

    @Override
    public String toString() {
        return "CommodityPrices{" +
                "updateDate=" + updateDate +
                ", prices=" + prices +
                '}';
    }
}
