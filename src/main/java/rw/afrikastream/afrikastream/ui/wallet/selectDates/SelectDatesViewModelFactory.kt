/*
 * Creates a SelectDatesViewModel, which needs no constructor arguments, whatever class is
 * requested.
 */
package rw.afrikastream.afrikastream.ui.wallet.selectDates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SelectDatesViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SelectDatesViewModel() as T
    }
}
