/*
 * Builds HomeFragmentViewModel with the given repository, returning it for whatever class is
 * requested.
 */
package rw.afrikastream.afrikastream.fragments.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository

class HomeFragmentViewModelFactory(private val repo: Repository) : ViewModelProvider.NewInstanceFactory(){

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeFragmentViewModel(repo) as T
    }

}
