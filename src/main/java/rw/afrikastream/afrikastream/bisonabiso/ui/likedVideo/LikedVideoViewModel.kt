/*
 * Fills the hooks of UsersPageViewModel for the users who liked one video. It loads a page of
 * those users by videoId, reads each user's userId, and copies a user with a new is_followed.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo

import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.UsersPageViewModel

/**
 * Users who liked one video, page by page, with follow and unfollow from the list.
 */
class LikedVideoViewModel(
    private val bisoUserRepository: BisoUserRepository,
    private val videoId: Int
) : UsersPageViewModel<User, LikedVideoFragment.Events>(bisoUserRepository) {

    /**
     * A null repository response yields null instead of a (total, results) pair.
     */
    override suspend fun loadPage(page: Int, perPage: Int) =
        bisoUserRepository.getLikedVideoUsers(videoId, page, perPage)?.let { it.total to it.results }

    override fun userIdOf(user: User) = user.userId

    override fun withFollowed(user: User, followed: Boolean) = user.copy(is_followed = followed)
}
