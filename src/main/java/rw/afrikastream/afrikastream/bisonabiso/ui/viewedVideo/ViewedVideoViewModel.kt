package rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * Users who viewed one video, page by page, with follow and unfollow from the list.
 */
class ViewedVideoViewModel(
    private val bisoUserRepository: BisoUserRepository,
    private val videoId: Int
) : BaseViewModel<ViewedVideoFragment.Events>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    private var loading = false
    var currentPage = 1
    var totalContacts = 0

    val viewedUsersLiveData = MutableLiveData<List<User>>()

    fun isLoading() = loading

    /**
     * clear starts again from the first page; otherwise page currentPage is added after the rows shown.
     */
    fun getViewedUsers(clear: Boolean = false) {
        if (clear) currentPage = 1
        loading = true
        showLoading()
        launchCoroutine({
            val response = bisoUserRepository.getViewedVideoUsers(videoId, currentPage, PER_PAGE_RECIPIENT)
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalContacts = response.total
                val shown = if (clear) emptyList() else viewedUsersLiveData.value ?: emptyList()
                viewedUsersLiveData.value = shown + response.results
            }
            loading = false
            hideLoading()
        }, {
            loading = false
            hideLoading()
            showToast(it.message)
        })
    }

    fun followUser(userId: Int) = setFollowed(userId, true)

    fun unFollowUser(userId: Int) = setFollowed(userId, false)

    /**
     * The row changes (as a copy, so the list diff sees it) only once the server has agreed.
     */
    private fun setFollowed(userId: Int, followed: Boolean) {
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(userId) else bisoUserRepository.unFollowUser(userId)
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            viewedUsersLiveData.value = viewedUsersLiveData.value?.map {
                if (it.userId == userId) it.copy(is_followed = followed) else it
            }
        }, { showToast(it.message) })
    }
}
