/*
 * Creates MyContactsViewModel from both repositories. create ignores modelClass and returns that
 * view model for any requested type, so it must only back lookups of MyContactsViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository

@Suppress("UNCHECKED_CAST")
class MyContactsViewModelFactory(
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MyContactsViewModel(bisoUserRepository, contactsRepository) as T
    }
}
