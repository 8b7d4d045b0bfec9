/*
 * Starts the shared stub server once and points the app's service URL properties at it, for every
 * test.
 */
package com.valvanix.investmentcalc

import investmentcalc.stubs.StubServer
import java.nio.file.Paths

/** Starts the stand-in web services of stubs/ once per JVM, (again) points the app's service addresses at them and gives their base address. */
object StandInServices {
    @JvmStatic
    fun start(): String {
        // A base saved by an earlier call is reused, so only the first call in a JVM starts a
        // server; port 0 lets the system choose a free port.
        val base = System.getProperty("investmentcalc.stubs")
            ?: ("http://127.0.0.1:" + StubServer.start(0, Paths.get("stubs/data")).address.port)
        // Saving the base here is what makes later calls skip starting a server again.
        System.setProperty("investmentcalc.stubs", base)
        System.setProperty("investmentcalc.ecb.url", "$base/stats/eurofxref/eurofxref-daily.xml")
        System.setProperty("investmentcalc.commodity.url", "$base/spotprices/")
        System.setProperty("investmentcalc.coingecko.url", "$base/api/v3/")
        return base
    }
}
