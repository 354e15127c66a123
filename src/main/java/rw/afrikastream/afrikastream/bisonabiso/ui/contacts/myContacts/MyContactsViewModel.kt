/*
 * Loads the phone contacts for the current search text and publishes them to contactsLiveData
 * behind one invite header row. A loading state is shown around the request, and a toast appears
 * when the response is null or the call fails.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactInviteHeader

/**
 * The signed-in user's phone contacts as the server knows them (ContactWatchService sends the phone
 * book), matching the search text, below an invite row.
 */
class MyContactsViewModel(
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : BaseViewModel<MyContactsFragment.Events>() {

    /**
     * The fragment sets this before each getContacts call; blank text is sent to the repository as
     * null.
     */
    var search: String? = null
    val contactsLiveData = MutableLiveData<List<ContactItem>>()

    fun getContacts() {
        showLoading()
        launchCoroutine({
            val response = contactsRepository.getContacts(search?.takeIf { it.isNotBlank() })
            // A null response leaves the previous list in place and only shows the error toast.
            if (response == null) showToast(R.string.error)
            else contactsLiveData.value = listOf<ContactItem>(MyContactInviteHeader()) + response.results
            hideLoading()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }
}
