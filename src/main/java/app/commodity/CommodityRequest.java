/*
 * HTTP client for the commodity price service; respParse is the parser requestUpdate passes to
 * request to turn a response into CommodityPrices.
 */
package app.commodity;

import android.content.Context;

import app.http.BaseHttpClient;
import app.http.ResponseParser;

import com.valvanix.investmentcalc.data.PacketizerCommodityHttpResponseBuilder;
import com.valvanix.investmentcalc.model.commodity.CommodityPrices;

public final class CommodityRequest extends BaseHttpClient {
    public CommodityRequest(Context ctx) {
        super(ctx);
    }

    public final ResponseParser<CommodityPrices> respParse = new PacketizerCommodityHttpResponseBuilder();
}
