package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * Accounts the profile userId follows, page by page, with follow and unfollow from the list.
 */
class FollowingOtherProfileViewModel(
    private val userId: Int,
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : BaseViewModel<FollowingOtherProfileFragment.Events>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    var isLoading = false
    var currentPage = 1
    var totalContacts = 0

    val followingLiveData = MutableLiveData<List<FollowingUser>>()

    /**
     * clear starts again from the first page; otherwise page currentPage is added after the rows shown.
     */
    fun getFollowing(clear: Boolean = false) {
        if (clear) currentPage = 1
        isLoading = true
        showLoading()
        launchCoroutine({
            val response = contactsRepository.getFollowingContacts(currentPage, PER_PAGE_RECIPIENT, userId)
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalContacts = response.total
                val shown = if (clear) emptyList() else followingLiveData.value ?: emptyList()
                followingLiveData.value = shown + response.results
            }
            isLoading = false
            hideLoading()
        }, {
            isLoading = false
            hideLoading()
            showToast(it.message)
        })
    }

    fun followUser(followerId: Int) = setFollowed(followerId, true)

    fun unFollowUser(followerId: Int) = setFollowed(followerId, false)

    /**
     * The row changes (as a copy, so the list diff sees it) only once the server has agreed.
     */
    private fun setFollowed(followerId: Int, followed: Boolean) {
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(followerId) else bisoUserRepository.unFollowUser(followerId)
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            followingLiveData.value = followingLiveData.value?.map {
                if (it.follower_id == followerId) it.copy(user = it.user?.copy(is_followed = followed)) else it
            }
            eventsLiveData.value = Event(
                if (followed) FollowingOtherProfileFragment.Events.FOLLOW_SUCCESS
                else FollowingOtherProfileFragment.Events.UNFOLLOW_SUCCESS
            )
        }, { showToast(it.message) })
    }
}
