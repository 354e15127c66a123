/*
 * Returns a new BisoViewModel for any requested class, casting it unchecked to T.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Deprecated("Removed biso activity")
class BisoViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BisoViewModel() as T
    }
}
