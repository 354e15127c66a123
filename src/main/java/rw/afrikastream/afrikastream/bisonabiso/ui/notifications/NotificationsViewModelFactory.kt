/*
 * Builds the notifications view model from the user repository and the local user data access
 * object. The same model is returned for any requested class, through an unchecked cast.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

@Suppress("UNCHECKED_CAST")
class NotificationsViewModelFactory(
    private val bisoUserRepository: BisoUserRepository,
    private val bisoDao: BisoDao
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NotificationsViewModel(bisoUserRepository, bisoDao) as T
    }
}
