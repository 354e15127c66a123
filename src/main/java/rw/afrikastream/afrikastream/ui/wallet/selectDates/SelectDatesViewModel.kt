package rw.afrikastream.afrikastream.ui.wallet.selectDates

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

/**
 * The period being chosen, as the wallet requests send it: yyyy-MM-dd.
 */
class SelectDatesViewModel : ViewModel() {

    val dateStart = MutableLiveData<String?>()
    val dateEnd = MutableLiveData<String?>()

    /**
     * month is 0-based, as date pickers give it.
     */
    fun setDateStart(year: Int, month: Int, dayOfMonth: Int) {
        dateStart.value = format(year, month, dayOfMonth)
    }

    fun setDateEnd(year: Int, month: Int, dayOfMonth: Int) {
        dateEnd.value = format(year, month, dayOfMonth)
    }

    /**
     * Both ends chosen and the start not after the end (one day is a valid period). The
     * zero-padded form compares in date order.
     */
    fun isPeriodValid(): Boolean {
        val start = dateStart.value ?: return false
        val end = dateEnd.value ?: return false
        return start <= end
    }

    private fun format(year: Int, month: Int, dayOfMonth: Int): String =
        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
}
