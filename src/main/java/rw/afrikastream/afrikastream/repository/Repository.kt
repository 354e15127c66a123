/*
 * Acts as a single access point that forwards each call either to a local settings store or to a
 * remote HTTP client, and returns that delegate's result unchanged. The singleton implements both
 * the settings and the remote interfaces and holds one fixed reference to each implementation, so
 * callers don't need to know which side serves a given call. It adds no logic, caching or state of
 * its own: every method is a one-line pass-through. Preference-style values such as the token,
 * feed data, newcomer flag and floating-view flag go to the settings delegate, while content,
 * comments, favorites, analytics and account operations go to the remote delegate.
 */
package rw.afrikastream.afrikastream.repository

import okhttp3.MultipartBody

import rw.afrikastream.afrikastream.repository.models.AppActivityAnalyticsRequest
import rw.afrikastream.afrikastream.repository.models.BodyModel
import rw.afrikastream.afrikastream.repository.models.CurrentyWatchingRequest
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest
import rw.afrikastream.afrikastream.repository.models.UpdateUserRequest
import rw.afrikastream.afrikastream.repository.remote.http.RemoteRepository
import rw.afrikastream.afrikastream.repository.remote.http.RetrofitRemoteRepository
import rw.afrikastream.afrikastream.repository.settings.SettingsRepository
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository

/**
 * As a Kotlin object there is one shared instance for the whole process, and code written against
 * either interface can be given this object.
 */
object Repository : SettingsRepository, RemoteRepository {
    /**
     * Both delegates are bound when the object is first initialized and cannot be replaced later,
     * so changing the storage or network implementation means editing these two assignments.
     */
    private val settingsRepository: SettingsRepository = SharedPreferencesSettingsRepository
    private val remoteRepository: RemoteRepository = RetrofitRemoteRepository

    /**
     * Only the settings delegate is cleared here; this method makes no remote call.
     */
    override fun clear() = settingsRepository.clear()

    override fun auto_renewal(auto_renewal: Boolean) = remoteRepository.auto_renewal(auto_renewal)

    override fun deactivate() = remoteRepository.deactivate()

    override fun addToFavorites(media_type: String, media_id: String) =
        remoteRepository.addToFavorites(media_type, media_id)

    override fun deleteFavorite(id: String) = remoteRepository.deleteFavorite(id)

    override fun deleteVideoComment(comment_id: String) =
        remoteRepository.deleteVideoComment(comment_id)

    override fun getCategoryContent(category_code: String, page: Int) =
        remoteRepository.getCategoryContent(category_code, page)

    override fun getEpisodes(seasonId: Int) = remoteRepository.getEpisodes(seasonId)

    override fun getFavoriteStatus(content_type: String, content_id: String) =
        remoteRepository.getFavoriteStatus(content_type, content_id)

    override fun getFavorites() = remoteRepository.getFavorites()

    override fun getHomeCatalogData() = remoteRepository.getHomeCatalogData()

    override fun getKidsCatalogData() =
        remoteRepository.getKidsCatalogData()

    override fun getLikeStatus(content_type: String, content_id: String) =
        remoteRepository.getLikeStatus(content_type, content_id)

    override fun getLiveStreamContent() = remoteRepository.getLiveStreamContent()

    /**
     * Feed data is read from the settings delegate as a single String rather than fetched over the
     * network, so it returns whatever saveMyFeedData last stored there.
     */
    override fun getMyFeedData(): String = settingsRepository.getMyFeedData()

    override fun saveMyFeedData(data: String) = settingsRepository.saveMyFeedData(data)

    override fun getTodayNotifications() = remoteRepository.getTodayNotifications()

    /**
     * The token is read from the settings delegate, and its declared type is a non-null String, so
     * callers receive a String rather than null.
     */
    override fun getToken(): String = settingsRepository.getToken()

    override fun getUserInfo() = remoteRepository.getUserInfo()

    override fun getVideoComments(content_id: String) = remoteRepository.getVideoComments(content_id)

    override fun getVideoSmsCategories() =
        remoteRepository.getVideoSmsCategories()

    override fun getVideoSmsLiveStreams(categoryIds: String) =
        remoteRepository.getVideoSmsLiveStreams(categoryIds)

    override fun getVideoSmsSubCategory(category_id: String) =
        remoteRepository.getVideoSmsSubCategory(category_id)

    override fun increaseViewsCount(id: String) =
        remoteRepository.increaseViewsCount(id)

    override fun postVideoComment(comment: String, content_id: String) =
        remoteRepository.postVideoComment(comment, content_id)

    override fun saveLastWatchedVideo(body: CurrentyWatchingRequest) =
        remoteRepository.saveLastWatchedVideo(body)

    /**
     * Token writes go to the same settings delegate that getToken reads, so both methods use one
     * stored value.
     */
    override fun saveToken(token: String) = settingsRepository.saveToken(token)

    override fun getNewcomer(): Boolean = settingsRepository.getNewcomer()

    override fun setNewcomer(isNewcomer: Boolean) = settingsRepository.setNewcomer(isNewcomer)

    override fun sendAppAnalytics(body: AppActivityAnalyticsRequest) =
        remoteRepository.sendAppAnalytics(body)

    /**
     * The flavor string is passed through as given, and this method adds nothing to the request
     * body.
     */
    override fun sendDataUsage(body: DataUsageRequest, flavor: String) = remoteRepository.sendDataUsage(
        body,
        flavor
    )

    override fun setLikeUnLikeVideoSms(media_type: String, media_id: Int) =
        remoteRepository.setLikeUnLikeVideoSms(media_type, media_id)

    override fun setOnBoardingSliderVisited(isVisited: Boolean) =
        settingsRepository.setOnBoardingSliderVisited(isVisited)

    override fun shorten_link(long_link: String) =
        remoteRepository.shorten_link(long_link)

    override fun test(body: BodyModel, id: String, code: String) =
        remoteRepository.test(body, id, code)

    override fun updateTimeLeft(body: UpdateTimeLeftRequest) =
        remoteRepository.updateTimeLeft(body)

    override fun updateUserInfo(body: UpdateUserRequest) =
        remoteRepository.updateUserInfo(body)

    /**
     * The nullable photo part is forwarded as is, so the remote delegate decides what a null
     * argument does.
     */
    override fun uploadUserAvatar(photo: MultipartBody.Part?) =
        remoteRepository.uploadUserAvatar(photo)

    override fun usage_notification(
        percentageConsumed: String,
        timeConsumed: String,
        timeLeft: String
    ) = remoteRepository.usage_notification(
        percentageConsumed,
        timeConsumed,
        timeLeft
    )

    /**
     * The page and perPage values are not checked here; zero or negative values reach the remote
     * delegate unchanged.
     */
    override fun videoSmsCategoryContent(category_id: String, page: Int, perPage: Int) =
        remoteRepository.videoSmsCategoryContent(category_id, page, perPage)

    override fun videoSmsCategoryContentByIds(ids: String, page: Int, perPage: Int) =
        remoteRepository.videoSmsCategoryContentByIds(ids, page, perPage)

    override fun videoSmsSubCategoryContent(sub_category_id: String) =
        remoteRepository.videoSmsSubCategoryContent(sub_category_id)

    override fun walletAvailability() = remoteRepository.walletAvailability()

    /**
     * The floating-view flag is read from the settings delegate and is paired with
     * setFloatingViewAllowed below, which writes the same delegate.
     */
    override fun isFloatingViewAllowed(): Boolean = settingsRepository.isFloatingViewAllowed()

    override fun setFloatingViewAllowed(value: Boolean) =
        settingsRepository.setFloatingViewAllowed(value)
}
