package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.following

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * The signed-in user's following matching the search text, page by page, with follow and unfollow.
 */
class FollowingContactsViewModel(
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : BaseViewModel<FollowingContactsFragment.Events>() {

    val PER_PAGE_RECIPIENT = 20

    var isLoading = false
    var currentPage = 1
    var totalContacts = 0
    var search: String? = null

    val contactsLiveData = MutableLiveData<List<FollowingUser>>()

    /**
     * clear starts again from the first page; otherwise the next page is added after the rows shown.
     */
    fun getContacts(clear: Boolean) {
        if (isLoading && !clear) return
        currentPage = if (clear) 1 else currentPage + 1
        isLoading = true
        showLoading()
        launchCoroutine({
            val response = contactsRepository.getFollowingContacts(currentPage, PER_PAGE_RECIPIENT, null, search?.takeIf { it.isNotBlank() })
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalContacts = response.total
                val shown = if (clear) emptyList() else contactsLiveData.value ?: emptyList()
                contactsLiveData.value = shown + response.results
            }
            isLoading = false
            hideLoading()
        }, {
            isLoading = false
            hideLoading()
            showToast(it.message)
        })
    }

    fun hasMore() = (contactsLiveData.value?.size ?: 0) < totalContacts

    fun setFollowed(contact: FollowingUser, followed: Boolean) {
        val id = contact.follower_id ?: return
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(id) else bisoUserRepository.unFollowUser(id)
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            contactsLiveData.value = contactsLiveData.value?.map {
                if (it.follower_id == id) it.copy(user = it.user?.copy(is_followed = followed)) else it
            }
        }, { showToast(it.message) })
    }
}
