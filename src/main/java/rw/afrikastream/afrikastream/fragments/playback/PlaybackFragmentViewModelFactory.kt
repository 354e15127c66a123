/*
 * Gives ViewModelProvider a PlaybackFragmentViewModel built with the given Repository, whatever
 * model class is requested, through an unchecked cast.
 */
package rw.afrikastream.afrikastream.fragments.playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import rw.afrikastream.afrikastream.repository.Repository

class PlaybackFragmentViewModelFactory(private val repo: Repository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlaybackFragmentViewModel(repo) as T
    }
}
