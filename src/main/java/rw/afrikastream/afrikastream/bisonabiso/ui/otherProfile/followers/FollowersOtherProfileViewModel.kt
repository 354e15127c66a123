package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * Followers of the profile userId, page by page, with follow and unfollow from the list.
 */
class FollowersOtherProfileViewModel(
    private val userId: Int,
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : BaseViewModel<FollowersOtherProfileFragment.Events>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    private var loading = false
    var currentPage = 1
    var totalContacts = 0

    val followersLiveData = MutableLiveData<List<FollowerUser>>()

    fun isLoading() = loading

    /**
     * clear starts again from the first page; otherwise page currentPage is added after the rows shown.
     */
    fun getFollowers(clear: Boolean = false) {
        if (clear) currentPage = 1
        loading = true
        showLoading()
        launchCoroutine({
            val response = contactsRepository.getFollowersContacts(currentPage, PER_PAGE_RECIPIENT, userId)
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalContacts = response.total
                val shown = if (clear) emptyList() else followersLiveData.value ?: emptyList()
                followersLiveData.value = shown + response.results
            }
            loading = false
            hideLoading()
        }, {
            loading = false
            hideLoading()
            showToast(it.message)
        })
    }

    fun followUser(contact: FollowerUser) = setFollowed(contact, true)

    fun unFollowUser(contact: FollowerUser) = setFollowed(contact, false)

    /**
     * The row changes (as a copy, so the list diff sees it) only once the server has agreed.
     */
    private fun setFollowed(contact: FollowerUser, followed: Boolean) {
        val id = contact.user_id ?: return
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(id) else bisoUserRepository.unFollowUser(id)
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            followersLiveData.value = followersLiveData.value?.map {
                if (it.user_id == id) it.copy(user = it.user?.copy(is_followed = followed)) else it
            }
            eventsLiveData.value = Event(
                if (followed) FollowersOtherProfileFragment.Events.FOLLOW_SUCCESS
                else FollowersOtherProfileFragment.Events.UNFOLLOW_SUCCESS
            )
        }, { showToast(it.message) })
    }
}
