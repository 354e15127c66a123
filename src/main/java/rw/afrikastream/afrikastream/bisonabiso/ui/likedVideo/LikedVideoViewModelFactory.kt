/*
 * Builds LikedVideoViewModel for the videoId fixed at construction. create ignores modelClass, so
 * this factory must only serve requests for LikedVideoViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

@Suppress("UNCHECKED_CAST")
class LikedVideoViewModelFactory(
    private val bisoUserRepository: BisoUserRepository,
    private val videoId: Int
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LikedVideoViewModel(bisoUserRepository, videoId) as T
    }
}
