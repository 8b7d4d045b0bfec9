package calculators

import org.koin.dsl.module

/**
 * Koin module of the calculator screens' view models.
 */
class CalculatorModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            // CalculatorViewModel and CryptoCurrencyViewModel are registered here once they are built.
        }
    }
}
