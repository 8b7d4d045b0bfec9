/*
 * Checks that the rate parser maps each currency attribute to its float rate wherever it sits in
 * the document. Cube elements with no currency, such as the dated wrapper, add nothing, and
 * neither does an empty rate. A rate that is present but not a number throws, and the caller gets
 * no partial map.
 */
package app.currency2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CurrencyMapParserTest {
    /**
     * Feeds the text as a byte stream, the form the handler passes to the parser.
     */
    private fun parse(xml: String) = CurrencyMapParser.parseRates(xml.byteInputStream())

    @Test
    fun readsTheRatesOfAnEcbDailyDocument() {
        val rates = parse("""<?xml version="1.0" encoding="UTF-8"?>
            <gesmes:Envelope xmlns:gesmes="http://www.gesmes.org/xml/2002-08-01" xmlns="http://www.ecb.int/vocabulary/2002-08-01/eurofxref">
              <gesmes:subject>Reference rates</gesmes:subject>
              <Cube><Cube time="2026-12-14">
                <Cube currency="USD" rate="1.1712"/>
                <Cube currency="JPY" rate="181.35"/>
                <Cube currency="CHF" rate="0.9321"></Cube>
                <Cube currency="GBP" rate=""/>
              </Cube></Cube>
            </gesmes:Envelope>""")
        // GBP, with an empty rate, is missing from the map, while the self-closed and the
        // explicitly closed Cube elements both count.
        assertEquals(mapOf("USD" to 1.1712f, "JPY" to 181.35f, "CHF" to 0.9321f), rates)
    }

    /**
     * The whole parse throws instead of skipping this entry, unlike the empty rate above.
     */
    @Test(expected = NumberFormatException::class)
    fun aMalformedRateAbortsTheParse() {
        parse("""<Cube><Cube currency="USD" rate="n/a"/></Cube>""")
    }
}
