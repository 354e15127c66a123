/*
 * Loads the suggested users for the current search into contactsLiveData. It also follows or
 * unfollows one user, then rewrites that user's is_followed in the list only after the repository
 * reports success.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.suggested

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * Users the server suggests following, matching the search text, with follow and unfollow.
 */
class SuggestedContactsViewModel(
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : BaseViewModel<SuggestedContactsFragment.Events>() {

    /**
     * The fragment sets this before each getContacts call; blank text is sent to the repository as
     * null.
     */
    var search: String? = null
    val contactsLiveData = MutableLiveData<List<User>>()

    fun getContacts() {
        showLoading()
        launchCoroutine({
            val response = contactsRepository.getSuggestedContacts(search?.takeIf { it.isNotBlank() })
            // A null response keeps the previous list and shows the error toast.
            if (response == null) showToast(R.string.error) else contactsLiveData.value = response.results
            hideLoading()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    fun setFollowed(user: User, followed: Boolean) {
        // A user without userId can be neither followed nor unfollowed, so the call returns at
        // once, with no toast.
        val id = user.userId ?: return
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(id) else bisoUserRepository.unFollowUser(id)
            // On failure the list is left as it was, so the row keeps its old follow state.
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            // map builds a new list, which submitList needs in order to diff against the old one;
            // every row with this userId gets the new flag.
            contactsLiveData.value = contactsLiveData.value?.map { if (it.userId == id) it.copy(is_followed = followed) else it }
        }, { showToast(it.message) })
    }
}
