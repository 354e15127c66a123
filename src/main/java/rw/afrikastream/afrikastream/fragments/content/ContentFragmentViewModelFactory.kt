/*
 * Lets the framework build ContentFragmentViewModel with a Repository, which its default
 * no-argument construction cannot supply.
 */
package rw.afrikastream.afrikastream.fragments.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository

class ContentFragmentViewModelFactory(private val repo: Repository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds ContentFragmentViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast holds only when T is ContentFragmentViewModel.
        @Suppress("UNCHECKED_CAST")
        return ContentFragmentViewModel(repo) as T
    }
}
