/*
 * Gives ViewModelProvider a KidsFragmentViewModel built on the repository this factory was made
 * with.
 */
package rw.afrikastream.afrikastream.fragments.kids

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository

class KidsFragmentViewModelFactory(private val repo: Repository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds KidsFragmentViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // T is erased at run time, so callers must ask for KidsFragmentViewModel itself.
        @Suppress("UNCHECKED_CAST")
        return KidsFragmentViewModel(repo) as T
    }
}
