package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.UsersPageViewModel

/**
 * A list of the signed-in user's follow contacts (followers or following) matching the search text, page by page,
 * with follow and unfollow. loadPage answers the total and the page's rows, or null when the server failed.
 */
abstract class FollowContactsViewModel<T, E>(
    bisoUserRepository: BisoUserRepository
) : UsersPageViewModel<T, E>(bisoUserRepository) {

    var search: String? = null

    protected abstract suspend fun loadPage(page: Int, search: String?): Pair<Int, List<T>>?

    override suspend fun loadPage(page: Int, perPage: Int) = loadPage(page, search?.takeIf { it.isNotBlank() })

    /**
     * clear starts again from the first page; otherwise the next page is added after the rows shown.
     */
    fun getContacts(clear: Boolean) {
        if (isLoading && !clear) return
        if (!clear) currentPage++
        getUsers(clear)
    }

    fun hasMore() = (usersLiveData.value?.size ?: 0) < totalContacts

    fun setFollowed(contact: T, followed: Boolean) {
        val id = userIdOf(contact) ?: return
        if (followed) followUser(id) else unFollowUser(id)
    }
}
