/*
 * Builds a FavoritesViewModel around the given repository for any requested class, returning it
 * through an unchecked cast to T.
 */
package rw.afrikastream.afrikastream.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository

class FavoritesViewModelFactory(private val repo: Repository): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FavoritesViewModel(repo) as T
    }
}
