/*
 * Fetches CoinGecko endpoints and maps each JSON body to a model class with Gson. The public calls
 * only name a result type and path segments. The shared get appends those segments to the base
 * URL, runs the call on the IO dispatcher and parses the body. The base URL is read from a system
 * property on every call, so it can change between requests.
 */
package app.currency3

import app.http.HttpCodeException
import com.google.gson.Gson
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfoList
import com.valvanix.investmentcalc.model.currency.crypto.CoinDetails
import com.valvanix.investmentcalc.model.currency.crypto.GlobalResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The CoinGecko API v3 over OkHttp and Gson. Any status but 200 throws HttpCodeException; a
 * network failure throws IOException.
 */
class CoinGeckoService(private val client: OkHttpClient, private val gson: Gson = Gson()) {

    suspend fun getCoinList(): CoinBasicInfoList = get(CoinBasicInfoList::class.java, "coins", "list")

    suspend fun getGlobal(): GlobalResponse = get(GlobalResponse::class.java, "global")

    suspend fun getCoinDetails(id: String): CoinDetails = get(CoinDetails::class.java, "coins", id)

    /**
     * execute blocks, so the whole call runs inside withContext(Dispatchers.IO).
     */
    private suspend fun <T> get(type: Class<T>, vararg path: String): T = withContext(Dispatchers.IO) {
        val url = System.getProperty(BASE_URL_PROPERTY, BASE_URL).toHttpUrl().newBuilder()
        path.forEach { url.addPathSegment(it) }
        // use closes the response and its body even when a check below throws.
        client.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
            if (response.code != 200) throw HttpCodeException(response.code)
            // Gson gives null for an empty body, and that null becomes the exception below.
            gson.fromJson(response.body!!.charStream(), type)
                ?: throw IllegalStateException("Empty response from ${response.request.url}")
        }
    }

    companion object {
        const val BASE_URL = "https://api.coingecko.com/api/v3/"

        /** System property that replaces BASE_URL, e.g. with a stand-in service; read at each request. */
        const val BASE_URL_PROPERTY = "investmentcalc.coingecko.url"
    }
}
