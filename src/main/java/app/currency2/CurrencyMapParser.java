package app.currency2;

import android.util.Log;
import android.util.Xml;

import kotlin.jvm.internal.Intrinsics;
import app.currency.CurrencyCode;
import app.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Takes inputstream builds map with currency name/value pairs, it can be used with raw or local file Xml files.
 * Returns a new map instance; parse errors are thrown to the caller. The stream is closed afterwards.
 */

public final class CurrencyMapParser {

    public static final Map<String, Float> parseRates(InputStream inputStream) throws IOException, XmlPullParserException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        try {
            Log.d("CurrencyMapBuilder", "Parsing ebcxml file");
            Map<String, Float> result = new HashMap<>(CurrencyCode.values().length);
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, tags match by raw name and attributes are read with a null
            // namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    // Only Cube elements with both a non-empty currency and rate are kept; others
                    // are skipped. Attributes can only be read on the start tag.
                    case XmlPullParser.START_TAG:
                        if ("Cube".equals(name)) {
                            String currency = parser.getAttributeValue(null, "currency");
                            String rate = parser.getAttributeValue(null, "rate");
                            if (StringUtil.isNotEmpty(currency) && StringUtil.isNotEmpty(rate)) {
                                Intrinsics.checkNotNullExpressionValue(currency, "currency");
                                Intrinsics.checkNotNull(rate);
                                // A malformed rate throws NumberFormatException and aborts the
                                // whole parse. A repeated currency keeps its last value.
                                result.put(currency, Float.parseFloat(rate));
                            }
                        }
                    // START_DOCUMENT and END_TAG break before here and do nothing.
                    default:
                }
            }
            return result;
        } finally {
            // Closed on success and on failure; callers may close it again.
            StringUtil.closeQuietly(inputStream);
        }
    }
}
