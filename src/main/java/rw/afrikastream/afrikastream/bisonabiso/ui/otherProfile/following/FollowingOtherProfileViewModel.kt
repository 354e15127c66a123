/*
 * Feeds the shared paging base with the accounts this profile follows. It also tells the base how
 * to find a row's user id and how to copy a row with a new follow flag. Finished follow or
 * unfollow requests become the fragment's success events.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following

import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.UsersPageViewModel

/**
 * Accounts the profile userId follows, page by page, with follow and unfollow from the list.
 */
class FollowingOtherProfileViewModel(
    private val userId: Int,
    bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : UsersPageViewModel<FollowingUser, FollowingOtherProfileFragment.Events>(bisoUserRepository) {

    /**
     * A null repository response stays null. Otherwise the total and the page's rows are passed to
     * the base as a pair.
     */
    override suspend fun loadPage(page: Int, perPage: Int) =
        contactsRepository.getFollowingContacts(page, perPage, userId)?.let { it.total to it.results }

    /**
     * In this list a row's user is found through follower_id, and the adapter's diff matches rows
     * by the same field.
     */
    override fun userIdOf(user: FollowingUser) = user.follower_id

    /**
     * A row without a nested user stays without one, so it keeps no follow flag.
     */
    override fun withFollowed(user: FollowingUser, followed: Boolean) = user.copy(user = user.user?.copy(is_followed = followed))

    override fun onFollowed(followed: Boolean) {
        eventsLiveData.value = Event(
            if (followed) FollowingOtherProfileFragment.Events.FOLLOW_SUCCESS
            else FollowingOtherProfileFragment.Events.UNFOLLOW_SUCCESS
        )
    }
}
