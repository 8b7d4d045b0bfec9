/*
 * Declares two Koin view-model factories, so each owner gets its own instance.
 */
package calculators

import app.calc2.CryptoCurrencyViewModel
import app.calculators.CalculatorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the calculator screens' view models.
 */
class CalculatorModule {
    companion object {
        @JvmField
        val INSTANCE = module {
            viewModel { CalculatorViewModel() }
            // The seven arguments are resolved by type from the other modules, in constructor
            // order. As the test builds it, the order is: coin source, coin DAO, usage DAO,
            // fetch-time store, rates handler, usage populator and ErrorResolver.
            viewModel { CryptoCurrencyViewModel(get(), get(), get(), get(), get(), get(), get()) }
        }
    }
}
