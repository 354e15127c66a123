/*
 * Plugs the following list into FollowContactsViewModel: it loads one page of followed users by
 * page number and search text, names the user id of each row, and rebuilds a row with a new follow
 * flag.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.following

import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.FollowContactsViewModel

/**
 * The users the signed-in user follows, matching the search text, page by page, with follow and unfollow.
 */
class FollowingContactsViewModel(
    bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : FollowContactsViewModel<FollowingUser, FollowingContactsFragment.Events>(bisoUserRepository) {

    /**
     * Turns the repository response into a (total, results) pair, or null when the repository
     * returns null; the third argument is always passed as null.
     */
    override suspend fun loadPage(page: Int, search: String?) =
        contactsRepository.getFollowingContacts(page, PER_PAGE_RECIPIENT, null, search)?.let { it.total to it.results }

    /**
     * A row is identified by its follower_id field, not by the id of its nested user.
     */
    override fun userIdOf(contact: FollowingUser) = contact.follower_id

    /**
     * Only the nested user gets the new is_followed; a row whose user is null comes back with user
     * still null.
     */
    override fun withFollowed(contact: FollowingUser, followed: Boolean) =
        contact.copy(user = contact.user?.copy(is_followed = followed))
}
