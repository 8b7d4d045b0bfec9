/*
 * Runs a conversion on the view model's scope: it posts a loading state, records usage of both
 * currencies, then posts either the result or a resolved error.
 */
package app.calc2

import androidx.lifecycle.viewModelScope
import currency.Currency
import kotlinx.coroutines.launch

fun CryptoCurrencyViewModel.calculate(
    fromCurrency: Currency,
    toCurrency: Currency,
    amount: Float
) {
    viewModelScope.launch {
        val currentState = state.value ?: CryptoCurrencyViewModel.EMPTY_STATE
        // Keeps the previous results on screen while the new conversion loads.
        _state.postValue(CryptoCurrencyViewModel.ViewState(true, null, currentState.results))


        updateUsage(fromCurrency)
        updateUsage(toCurrency)

        try {
            val res = doCalculation(amount, fromCurrency, toCurrency)

            _state.postValue(CryptoCurrencyViewModel.ViewState(false, null, res))
        } catch (error: Throwable) {
            val viewError = errorMapper.resolve(error)
            // A failure clears the results and shows only the error.
            _state.postValue(CryptoCurrencyViewModel.ViewState(false, viewError, null))
        }
    }
}
