package rw.afrikastream.afrikastream.ui.wallet.selectDates

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Hands the period chosen on the select dates screen back to the screen that opened it; type
 * tells which screen asked (the type argument of the select dates destination).
 */
class SelectDatesSharedViewModel : ViewModel() {

    data class SelectedDates(val type: Int, val dateStart: String, val dateEnd: String)

    val selectedDates = MutableLiveData<SelectedDates?>()

    companion object {
        const val TYPE_HISTORY = 1
        const val TYPE_REWARDS = 2
    }
}
