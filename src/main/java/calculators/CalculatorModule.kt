package calculators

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
            // CryptoCurrencyViewModel is registered here once it is built.
        }
    }
}
