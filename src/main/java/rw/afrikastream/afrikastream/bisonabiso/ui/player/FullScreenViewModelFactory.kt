/*
 * Lets a ViewModelProvider build FullScreenViewModel with the DAO and repository passed to this
 * factory.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository

class FullScreenViewModelFactory(private val bisoDao: BisoDao, private val bisoVideoRepository: BisoVideoRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so the unchecked cast holds only when FullScreenViewModel is
        // requested.
        return FullScreenViewModel(bisoDao, bisoVideoRepository) as T
    }
}
