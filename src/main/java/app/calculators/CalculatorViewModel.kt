/*
 * Passes the calculator type picked in the list to whoever observes getItemClickEvent.
 */
package app.calculators

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.calc.CalculatorType

/** Shared by the main activity and the calculators list: the list's choice reaches the activity through it. */
class CalculatorViewModel : ViewModel() {
    private val itemClickEvent = MutableLiveData<CalculatorType>()

    /** The list may ask for the in-app review; InAppReviewer decides whether one is due. */
    val reviewPending = true

    fun getItemClickEvent(): LiveData<CalculatorType> = itemClickEvent

    /**
     * Sets the LiveData value directly, so it must be called on the main thread.
     */
    fun updateCalculatorType(type: CalculatorType) {
        itemClickEvent.value = type
    }
}
