/*
 * Feeds the shared paging base with this profile's followers. It also tells the base how to find a
 * row's user id and how to copy a row with a new follow flag. Finished follow or unfollow requests
 * become the fragment's success events.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.UsersPageViewModel

/**
 * Followers of the profile userId, page by page, with follow and unfollow from the list.
 */
class FollowersOtherProfileViewModel(
    private val userId: Int,
    bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : UsersPageViewModel<FollowerUser, FollowersOtherProfileFragment.Events>(bisoUserRepository) {

    /**
     * A null repository response stays null. Otherwise the total and the page's rows are passed to
     * the base as a pair.
     */
    override suspend fun loadPage(page: Int, perPage: Int) =
        contactsRepository.getFollowersContacts(page, perPage, userId)?.let { it.total to it.results }

    override fun userIdOf(user: FollowerUser) = user.user_id

    /**
     * A row without a nested user stays without one, so it keeps no follow flag.
     */
    override fun withFollowed(user: FollowerUser, followed: Boolean) = user.copy(user = user.user?.copy(is_followed = followed))

    override fun onFollowed(followed: Boolean) {
        eventsLiveData.value = Event(
            if (followed) FollowersOtherProfileFragment.Events.FOLLOW_SUCCESS
            else FollowersOtherProfileFragment.Events.UNFOLLOW_SUCCESS
        )
    }

    /**
     * A row whose user_id is null is skipped, and the call returns null.
     */
    fun followUser(contact: FollowerUser) = contact.user_id?.let { followUser(it) }

    fun unFollowUser(contact: FollowerUser) = contact.user_id?.let { unFollowUser(it) }
}
