/*
 * Builds the Home view model with the given Biso user repository.
 */
package rw.afrikastream.afrikastream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

@Suppress("UNCHECKED_CAST")
class HomeActivityViewModelFactory(
    private val bisoUserRepository: BisoUserRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored: every request gets a HomeActivityViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Unchecked: a caller asking for another class gets a HomeActivityViewModel and fails its
        // own cast.
        return HomeActivityViewModel(bisoUserRepository) as T
    }
}
