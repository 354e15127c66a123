/*
 * Ignores modelClass and always builds a new ContactsViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ContactsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ContactsViewModel() as T
    }
}
