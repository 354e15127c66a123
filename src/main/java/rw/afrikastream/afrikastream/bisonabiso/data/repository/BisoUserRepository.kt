/*
 * Wraps user, notification, search and video-audience endpoints of BisoApiService in suspend
 * functions. Each one awaits its call inside BaseRepository's safeApiCall and gives it its own
 * error message. Methods that return data pass the nullable result of safeApiCall straight
 * through. Follow, unfollow, read and clear instead turn that result into a Boolean by testing it
 * for null. The repository keeps no state besides the service, and the companion object builds one
 * shared instance lazily.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import okhttp3.ResponseBody
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTagResponse
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.BisoUserResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.LinkResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationsCountResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.users.UserListResponse
import rw.afrikastream.afrikastream.repository.models.ChangeNotificationSettingsResponse
import rw.afrikastream.afrikastream.repository.models.NotificationsSettingsRequest
import rw.afrikastream.afrikastream.repository.models.NotificationsSettingsResponse

/**
 * Every method is suspend and awaits its call, so callers must run them from a coroutine.
 */
class BisoUserRepository(private val apiService: BisoApiService) :
    BaseRepository() {

    suspend fun getUserProfile(userId: Int?): User? {
        return safeApiCall(
            call = { apiService.getUserProfie(userId).await() },
            errorMessage = "Error Updating User"
        )
    }

    /**
     * Returns true only when safeApiCall hands back a non-null result; the result itself is
     * dropped, so callers learn success but not the server's reply.
     */
    suspend fun followUser(userId: Int): Boolean {
        return safeApiCall(
            call = { apiService.followUser(userId).await() },
            errorMessage = "Error Updating User"
        ) != null
    }

    /**
     * Same null-to-Boolean mapping as followUser, applied to the unfollow endpoint.
     */
    suspend fun unFollowUser(userId: Int): Boolean {
        return safeApiCall(
            call = { apiService.unFollowUser(userId).await() },
            errorMessage = "Error Updating User"
        ) != null
    }


    suspend fun updateUserProfile(userId: Int?): ResponseBody? {
        return safeApiCall(
            call = { apiService.updateUserProfie(userId).await() },
            errorMessage = "Error Updating User"
        )
    }

    /**
     * Null page and perPage are forwarded unchanged to getNotifications, so paging with absent
     * values is left to the service.
     */
    suspend fun getUserNotifications(
        page: Int? = null,
        perPage: Int? = null
    ): NotificationsResponse? =
        safeApiCall(
            call = { apiService.getNotifications(page, perPage).await() },
            errorMessage = "Error Fetching Notifications"
        )


    suspend fun getNotificationsUnreadCount(): NotificationsCountResponse? {

        return safeApiCall(
            call = { apiService.getNotificationsCountUnread().await() },
            errorMessage = "Error getting unread count"
        )
    }

    /**
     * Returns true when the read request yields a non-null result; the NotificationRequest is sent
     * as given.
     */
    suspend fun readNotifications(notificationRequest: NotificationRequest): Boolean {
        return safeApiCall(
            call = { apiService.readNotifications(notificationRequest).await() },
            errorMessage = "Error reading notifications"
        ) != null
    }


    /**
     * Mirrors readNotifications: the same request type goes to the clear endpoint, and the result
     * becomes true or false by a null check.
     */
    suspend fun clearNotifications(notificationRequest: NotificationRequest): Boolean {
        return safeApiCall(
            call = { apiService.clearNotifications(notificationRequest).await() },
            errorMessage = "Error clearing notifications"
        ) != null
    }


    suspend fun getNotificationsSettings(): NotificationsSettingsResponse? {

        return safeApiCall(
            call = { apiService.getNotificationsSettings().await() },
            errorMessage = "Error getting notification settings"
        )
    }

    suspend fun changeNotificationSettings(notificationsSettingsRequest: NotificationsSettingsRequest): ChangeNotificationSettingsResponse? {
        return safeApiCall(
            call = { apiService.changeNotificationSettings(notificationsSettingsRequest).await() },
            errorMessage = "Error changing notification settings"
        )
    }


    suspend fun searchUserName(term: String): BisoUserResponse? {

        return safeApiCall(
            call = { apiService.searchUserName(term).await() },
            errorMessage = "Error getting users by search"
        )
    }


    suspend fun searchTag(term: String): HashTagResponse? {
        return safeApiCall(
            call = { apiService.searchTag(term).await() },
            errorMessage = "Error getting users by search"
        )
    }

    /**
     * videoId selects the video; page and perPage default to null and pass straight through, as in
     * getLikedVideoUsers.
     */
    suspend fun getViewedVideoUsers(
        videoId: Int,
        page: Int? = null,
        perPage: Int? = null
    ): UserListResponse? {
        return safeApiCall(
            call = { apiService.getViewedVideoUsers(videoId, page, perPage).await() },
            errorMessage = "Error getting viewed video users"
        )
    }

    suspend fun getLikedVideoUsers(
        videoId: Int,
        page: Int? = null,
        perPage: Int? = null
    ): UserListResponse? {
        return safeApiCall(
            call = { apiService.getLikedVideoUsers(videoId, page, perPage).await() },
            errorMessage = "Error getting liked video users"
        )
    }

    companion object {
        /**
         * Volatile so a thread that reads instance outside the lock sees a fully published
         * repository.
         */
        @Volatile
        private var instance: BisoUserRepository? = null

        /**
         * Double-checked locking: the first null check skips the lock once the repository exists.
         * The second check, inside synchronized, stops two threads that both saw null from
         * building two repositories. Any apiService passed after the first call is ignored,
         * because the cached instance keeps the service it was built with.
         */
        fun getInstance(apiService: BisoApiService): BisoUserRepository
            = instance ?: synchronized(this) {
                instance ?: BisoUserRepository(apiService).also { instance = it }
            }
    }

    /**
     * Returns the LinkResponse from the share endpoint for userId, or null when safeApiCall yields
     * nothing.
     */
    suspend fun shareUser(userId: Int): LinkResponse? {
        return safeApiCall(
            call = { apiService.shareUser(userId).await() },
            errorMessage = "Error sharing profile"
        )
    }
}
