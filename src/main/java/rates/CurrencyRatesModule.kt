/*
 * Registers CurrencyUsagePopulator as a singleton whose three constructor arguments Koin resolves
 * by type from other modules.
 */
package rates

import app.currency3.CurrencyUsagePopulator
import org.koin.dsl.module

/**
 * Koin module of the currency suggestions (the rates handlers are in CommodityModule).
 */
class CurrencyRatesModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            single { CurrencyUsagePopulator(get(), get(), get()) }
        }
    }
}
