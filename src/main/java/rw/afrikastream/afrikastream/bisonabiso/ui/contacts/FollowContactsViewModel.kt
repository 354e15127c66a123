package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * A list of the signed-in user's follow contacts (followers or following) matching the search text, page by page,
 * with follow and unfollow. loadPage answers the total and the page's rows, or null when the server failed.
 */
abstract class FollowContactsViewModel<T, E>(
    private val bisoUserRepository: BisoUserRepository
) : BaseViewModel<E>() {

    val PER_PAGE_RECIPIENT = 20

    var isLoading = false
    var currentPage = 1
    var totalContacts = 0
    var search: String? = null

    val contactsLiveData = MutableLiveData<List<T>>()

    protected abstract suspend fun loadPage(page: Int, search: String?): Pair<Int, List<T>>?

    protected abstract fun userIdOf(contact: T): Int?

    protected abstract fun withFollowed(contact: T, followed: Boolean): T

    /**
     * clear starts again from the first page; otherwise the next page is added after the rows shown.
     */
    fun getContacts(clear: Boolean) {
        if (isLoading && !clear) return
        currentPage = if (clear) 1 else currentPage + 1
        isLoading = true
        showLoading()
        launchCoroutine({
            val page = loadPage(currentPage, search?.takeIf { it.isNotBlank() })
            if (page == null) {
                showToast(R.string.error)
            } else {
                totalContacts = page.first
                val shown = if (clear) emptyList() else contactsLiveData.value ?: emptyList()
                contactsLiveData.value = shown + page.second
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

    fun setFollowed(contact: T, followed: Boolean) {
        val id = userIdOf(contact) ?: return
        launchCoroutine({
            val done = if (followed) bisoUserRepository.followUser(id) else bisoUserRepository.unFollowUser(id)
            if (!done) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            contactsLiveData.value = contactsLiveData.value?.map {
                if (userIdOf(it) == id) withFollowed(it, followed) else it
            }
        }, { showToast(it.message) })
    }
}
