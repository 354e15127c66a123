/*
 * Declares the app's HTTP calls, and each one returns a kotlinx.coroutines Deferred that is read
 * with await(), which rethrows the failure if the call failed. Request bodies are the
 * repository.models data classes, and answers are the response models. Calls typed ResponseBody
 * hand back the raw, unparsed body, which the caller owns and should close. getTodayNotifications
 * alone wraps its answer in a Retrofit Response.
 */
package rw.afrikastream.afrikastream.repository.remote.http

import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.WalletAvailabilityResponse
import rw.afrikastream.afrikastream.models.ContentCategoryResponse
import rw.afrikastream.afrikastream.models.DeactivateServiceResponse
import rw.afrikastream.afrikastream.models.DeleteFavoriteResponse
import rw.afrikastream.afrikastream.models.EpisodesResponse
import rw.afrikastream.afrikastream.models.FavoriteStatusResponse
import rw.afrikastream.afrikastream.models.FavoritesListResponse
import rw.afrikastream.afrikastream.models.LayoutRowResponse
import rw.afrikastream.afrikastream.models.LikeStatusResponse
import rw.afrikastream.afrikastream.models.ShortenLinkResponse
import rw.afrikastream.afrikastream.models.VideoSmsCommentResponse
import rw.afrikastream.afrikastream.models.VideoSmsCommentsListResponse
import rw.afrikastream.afrikastream.models.VideoSmsDelCommentResponse
import rw.afrikastream.afrikastream.repository.models.AppActivityAnalyticsRequest
import rw.afrikastream.afrikastream.repository.models.BodyModel
import rw.afrikastream.afrikastream.repository.models.CurrentyWatchingRequest
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.repository.models.ScheduleNotificationsResponse
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest
import rw.afrikastream.afrikastream.repository.models.UpdateUserRequest
import rw.afrikastream.afrikastream.repository.models.UserResponse
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse
import rw.afrikastream.afrikastream.repository.models.VideoSmsContentResponse
import rw.afrikastream.afrikastream.repository.models.VideoSmsLikesResponse
import rw.afrikastream.afrikastream.repository.models.VideoSmsLiveStreamsResponse
import rw.afrikastream.afrikastream.repository.models.VideoSmsSubCategoryResponse

/**
 * The server calls of the app, one per endpoint of the API; each answer is a Deferred to await.
 */
interface RemoteRepository {

    /**
     * Ids travel as Strings here and in most calls; setLikeUnLikeVideoSms and getEpisodes take an
     * Int.
     */
    fun addToFavorites(media_type: String, media_id: String): Deferred<ResponseBody>

    fun auto_renewal(auto_renewal: Boolean): Deferred<DeactivateServiceResponse>

    fun deactivate(): Deferred<DeactivateServiceResponse>

    /**
     * Takes the id of a FavoriteContent entry, an Int there, turned into a String.
     */
    fun deleteFavorite(id: String): Deferred<DeleteFavoriteResponse>

    fun deleteVideoComment(comment_id: String): Deferred<VideoSmsDelCommentResponse>

    /**
     * Its answer shares a type with getLiveStreamContent; read category here and live_streams
     * there.
     */
    fun getCategoryContent(category_code: String, page: Int): Deferred<ContentCategoryResponse>

    fun getEpisodes(seasonId: Int): Deferred<EpisodesResponse>

    fun getFavoriteStatus(content_type: String, content_id: String): Deferred<FavoriteStatusResponse>

    fun getFavorites(): Deferred<FavoritesListResponse>

    /**
     * The home and kids catalogues answer with the same LayoutRowResponse, so one parser serves
     * both.
     */
    fun getHomeCatalogData(): Deferred<LayoutRowResponse>

    fun getKidsCatalogData(): Deferred<LayoutRowResponse>

    fun getLikeStatus(content_type: String, content_id: String): Deferred<LikeStatusResponse>

    fun getLiveStreamContent(): Deferred<ContentCategoryResponse>

    /**
     * The only call whose answer is a Retrofit Response: the caller gets the status code and
     * headers, and body() is null when the call did not succeed.
     */
    fun getTodayNotifications(): Deferred<Response<ScheduleNotificationsResponse>>

    fun getUserInfo(): Deferred<UserResponse>

    fun getVideoComments(content_id: String): Deferred<VideoSmsCommentsListResponse>

    fun getVideoSmsCategories(): Deferred<VideoSmsCategoriesResponse>

    fun getVideoSmsLiveStreams(categoryIds: String): Deferred<VideoSmsLiveStreamsResponse>

    fun getVideoSmsSubCategory(category_id: String): Deferred<VideoSmsSubCategoryResponse>

    fun increaseViewsCount(id: String): Deferred<ResponseBody>

    fun postVideoComment(comment: String, content_id: String): Deferred<VideoSmsCommentResponse>

    /**
     * Takes the same CurrentyWatchingRequest that CurrentlyWatching.toWorkerData serialises, so
     * the worker can decode the stored JSON and pass it on unchanged.
     */
    fun saveLastWatchedVideo(body: CurrentyWatchingRequest): Deferred<ResponseBody>

    fun sendAppAnalytics(body: AppActivityAnalyticsRequest): Deferred<ResponseBody>

    fun sendDataUsage(body: DataUsageRequest, flavor: String): Deferred<ResponseBody>

    /**
     * The answer carries the count and like state after the toggle, so the caller can show those
     * instead of flipping its own copy.
     */
    fun setLikeUnLikeVideoSms(media_type: String, media_id: Int): Deferred<VideoSmsLikesResponse>

    fun shorten_link(long_link: String): Deferred<ShortenLinkResponse>

    fun walletAvailability(): Deferred<WalletAvailabilityResponse>

    fun test(body: BodyModel, id: String, code: String): Deferred<ResponseBody>

    /**
     * time_left is in ms; for example, 90 minutes is 5400000.
     */
    fun updateTimeLeft(body: UpdateTimeLeftRequest): Deferred<ResponseBody>

    fun updateUserInfo(body: UpdateUserRequest): Deferred<ResponseBody>

    fun uploadUserAvatar(photo: MultipartBody.Part?): Deferred<ResponseBody>

    fun usage_notification(percentageConsumed: String, timeConsumed: String, timeLeft: String): Deferred<ResponseBody>

    /**
     * Paged: VideoSmsContentResponse.total counts every item, so a total of 45 with perPage 20
     * means 3 pages, the last holding 5.
     */
    fun videoSmsCategoryContent(category_id: String, page: Int, perPage: Int): Deferred<VideoSmsContentResponse>

    fun videoSmsCategoryContentByIds(ids: String, page: Int, perPage: Int): Deferred<VideoSmsContentResponse>

    /**
     * Takes no page arguments, unlike the two category calls above.
     */
    fun videoSmsSubCategoryContent(sub_category_id: String): Deferred<VideoSmsContentResponse>
}
