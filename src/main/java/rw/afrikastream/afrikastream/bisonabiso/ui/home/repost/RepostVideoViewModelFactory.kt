/*
 * Supplies ViewModelProvider with a RepostVideoViewModel built from a DAO and the user and video
 * repositories held here.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.repost

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository

class RepostVideoViewModelFactory (
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val repository: BisoVideoRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored: whatever class is asked for, a new RepostVideoViewModel is returned
     * through an unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RepostVideoViewModel(
            bisoDao,
            bisoUserRepository,
            repository
        ) as T
    }
}
