/*
 * Fills the follow-contacts pages with the signed-in user's followers from ContactsRepository, and
 * marks follow state on the nested user of each row.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.followers

import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.FollowContactsViewModel

/**
 * The signed-in user's followers matching the search text, page by page, with follow and unfollow.
 */
class FollowersContactsViewModel(
    bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : FollowContactsViewModel<FollowerUser, FollowersContactsFragment.Events>(bisoUserRepository) {

    /**
     * A null repository answer stays null, which getUsers turns into the error toast; otherwise
     * total and results become the pair.
     */
    override suspend fun loadPage(page: Int, search: String?) =
        contactsRepository.getFollowersContacts(page, PER_PAGE_RECIPIENT, null, search)?.let { it.total to it.results }

    override fun userIdOf(contact: FollowerUser) = contact.user_id

    /**
     * Copies both the row and its nested user so the list diff sees a changed item; a null user
     * stays null.
     */
    override fun withFollowed(contact: FollowerUser, followed: Boolean) =
        contact.copy(user = contact.user?.copy(is_followed = followed))
}
