package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

/**
 * Users around one video or profile (who liked, who viewed, followers, following), page by page, with follow and
 * unfollow from the list. loadPage answers the total and the page's rows, or null when the server failed.
 */
abstract class UsersPageViewModel<T, E>(
    private val bisoUserRepository: BisoUserRepository
) : BaseViewModel<E>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    var isLoading = false
    var currentPage = 1
    var totalContacts = 0

    val usersLiveData = MutableLiveData<List<T>>()

    protected abstract suspend fun loadPage(page: Int, perPage: Int): Pair<Int, List<T>>?

    protected abstract fun userIdOf(user: T): Int?

    protected abstract fun withFollowed(user: T, followed: Boolean): T

    /** Called once the server took a follow or an unfollow. */
    protected open fun onFollowed(followed: Boolean) {}

    /**
     * clear starts again from the first page; otherwise page currentPage is added after the rows shown.
     */
    fun getUsers(clear: Boolean = false) {
        if (clear) currentPage = 1
        isLoading = true
        showLoading()
        launchCoroutine({
            val page = loadPage(currentPage, PER_PAGE_RECIPIENT)
            if (page == null) {
                showToast(R.string.error)
            } else {
                totalContacts = page.first
                val shown = if (clear) emptyList() else usersLiveData.value ?: emptyList()
                usersLiveData.value = shown + page.second
            }
            isLoading = false
            hideLoading()
        }, {
            isLoading = false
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
            usersLiveData.value = usersLiveData.value?.map { if (userIdOf(it) == userId) withFollowed(it, followed) else it }
            onFollowed(followed)
        }, { showToast(it.message) })
    }
}
