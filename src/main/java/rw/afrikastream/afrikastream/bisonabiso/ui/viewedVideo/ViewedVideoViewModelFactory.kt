/*
 * Lets ViewModelProvider build a ViewedVideoViewModel bound to one video id and repository.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

@Suppress("UNCHECKED_CAST")
class ViewedVideoViewModelFactory(
    private val bisoUserRepository: BisoUserRepository,
    private val videoId: Int
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; the cast holds only when ViewedVideoViewModel was requested.
        return ViewedVideoViewModel(bisoUserRepository, videoId) as T
    }
}
