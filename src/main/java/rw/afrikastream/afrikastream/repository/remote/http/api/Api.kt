/*
 * Declares the REST endpoints for home and kids layouts, category pages, user profile, video-sms
 * content and comments, likes, favorites, billing and analytics as a Retrofit interface.
 * RetrofitCreator.initApi turns it into an implementation bound to the HTTP base URL, so each call
 * passes through HeaderInterceptor. Every method returns a Deferred from the coroutine call
 * adapter, and callers await it inside a coroutine. Gson parses bodies into the declared model
 * types, while ResponseBody results are handed back unparsed. Relative paths are appended to the
 * base URL, but paths that begin with "/" resolve against the host root instead.
 */
package rw.afrikastream.afrikastream.repository.remote.http.api

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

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

interface Api {

    /**
     * Returns the same LayoutRowResponse shape as getHomeCatalogData; only the layout segment of
     * the path differs.
     */
    @GET("v2/layouts/kids")
    fun getKidsCatalogData(): Deferred<LayoutRowResponse>

    @GET("v1/wallet/availability")
    fun walletAvailability(): Deferred<WalletAvailabilityResponse>

    /**
     * Form-encoded POST with a single long_link field. The trailing slash is part of the path that
     * is sent.
     */
    @FormUrlEncoded
    @POST("v1/app/shorten_link/")
    fun shorten_link(
        @Field("long_link") long_link: String
    ): Deferred<ShortenLinkResponse>


    @GET("v2/layouts/home")
    fun getHomeCatalogData(): Deferred<LayoutRowResponse>

    /**
     * category_code is URL-encoded into the path and page becomes a query parameter, e.g.
     * ("drama", 2) requests v2/content/more/drama?page=2.
     */
    @GET("v2/content/more/{category_code}")
    fun getCategoryContent(
        @Path("category_code") category_code: String,
        @Query("page") page: Int
    ): Deferred<ContentCategoryResponse>

    @GET("v1/users/info")
    fun getUserInfo(): Deferred<UserResponse>

    /**
     * The body is serialized to JSON by Gson. The raw ResponseBody is returned, and the caller has
     * to consume or close it.
     */
    @PUT("v1/users")
    fun updateUserInfo(@Body body: UpdateUserRequest): Deferred<ResponseBody>

    /**
     * Targets the same PUT v1/users endpoint as updateUserInfo, but sends a multipart body that
     * holds only the photo part.
     */
    @Multipart
    @PUT("v1/users")
    fun uploadUserAvatar(
        @Part photo: MultipartBody.Part?
    ): Deferred<ResponseBody>

    /**
     * Wrapped in retrofit2.Response, so a non-2xx status is returned rather than thrown. Callers
     * must check isSuccessful(), and body() can be null.
     */
    @GET("v1/notification/today")
    fun getTodayNotifications(): Deferred<Response<ScheduleNotificationsResponse>>

    /**
     * Paged by page and per_page. The category id goes into the path, not the query.
     */
    @GET("v1/video_sms/content/category/{category_id}")
    fun videoSmsCategoryContent(
        @Path("category_id") category_id: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Deferred<VideoSmsContentResponse>

    /**
     * ids is sent as one query string, so the caller joins several ids into it before the call.
     */
    @GET("v1/video_sms/content/categories")
    fun videoSmsCategoryContentByIds(
        @Query("ids") ids: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Deferred<VideoSmsContentResponse>

    /**
     * Takes no paging parameters, unlike the category variants above.
     */
    @GET("v1/video_sms/content/sub_category/{sub_category_id}")
    fun videoSmsSubCategoryContent(@Path("sub_category_id") sub_category_id: String): Deferred<VideoSmsContentResponse>

    /**
     * Parsed into ContentCategoryResponse, the same type getCategoryContent returns.
     */
    @GET("v1/video_sms/live_streams/")
    fun getLiveStreamContent(): Deferred<ContentCategoryResponse>

    @GET("v1/video_sms/categories")
    fun getVideoSmsCategories(): Deferred<VideoSmsCategoriesResponse>

    @GET("v1/video_sms/categories/{category_id}/sub_categories")
    fun getVideoSmsSubCategory(@Path("category_id") category_id: String): Deferred<VideoSmsSubCategoryResponse>

    /**
     * categoryIds is sent under the query name ids as a single string.
     */
    @GET("v1/video_sms/categories/live_streams")
    fun getVideoSmsLiveStreams(@Query("ids") categoryIds: String): Deferred<VideoSmsLiveStreamsResponse>

    /**
     * media_type and media_id both fill path segments. media_id is an Int and is written in
     * decimal.
     */
    @POST("v1/likes/{media_type}/{media_id}")
    fun setLikeUnLikeVideoSms(@Path("media_type") media_type: String, @Path("media_id") media_id: Int): Deferred<VideoSmsLikesResponse>

    /**
     * The comment text goes in the form field named body, and the content id fills the path.
     */
    @FormUrlEncoded
    @POST("v1/comments/sms_message/{content_id}")
    fun postVideoComment(@Field("body") comment: String, @Path("content_id") content_id: String): Deferred<VideoSmsCommentResponse>

    @GET("v1/comments/sms_message/{content_id}")
    fun getVideoComments(@Path("content_id") content_id: String): Deferred<VideoSmsCommentsListResponse>

    /**
     * Addressed by comment id alone, with no content id.
     */
    @DELETE("v1/comments/{comment_id}")
    fun deleteVideoComment(@Path("comment_id") comment_id: String): Deferred<VideoSmsDelCommentResponse>

    @POST("v1/currently_watching/create")
    fun saveLastWatchedVideo(@Body body: CurrentyWatchingRequest): Deferred<ResponseBody>

    @POST("v1/analytics/app_data_analytics")
    fun sendAppAnalytics(@Body body: AppActivityAnalyticsRequest): Deferred<ResponseBody>

    /**
     * All three values are sent as form strings, so the caller formats the numbers before the
     * call.
     */
    @FormUrlEncoded
    @POST("v1/billing/usage_notification")
    fun usage_notification(
        @Field("percentage_consumed") percentage_consumed: String,
        @Field("time_consumed") time_consumed: String,
        @Field("time_left") time_left: String
    ): Deferred<ResponseBody>

    /**
     * Form-encoded fields, not JSON. The raw ResponseBody is returned.
     */
    @FormUrlEncoded
    @POST("v1/favorites")
    fun addToFavorites(
        @Field("media_type") media_type: String,
        @Field("media_id") media_id: String
    ): Deferred<ResponseBody>

    @GET("v1/favorites")
    fun getFavorites(): Deferred<FavoritesListResponse>

    @DELETE("v1/favorites/{id}")
    fun deleteFavorite(@Path("id") id: String): Deferred<DeleteFavoriteResponse>

    /**
     * The query string is fixed in the annotation, and Retrofit sends the id as a separate form
     * field.
     */
    @FormUrlEncoded
    @POST("v1/content/increase_views_count?flavor=mtn_ci")
    fun increaseViewsCount(@Field("id") id: String): Deferred<ResponseBody>

    /**
     * Reads the user_feedback endpoint and parses the reply as FavoriteStatusResponse.
     */
    @GET("v1/content/user_feedback/{content_type}/{content_id}")
    fun getFavoriteStatus(
        @Path("content_type") content_type: String,
        @Path("content_id") content_id: String
    ): Deferred<FavoriteStatusResponse>

    /**
     * Also declared on StreamingApi. Through this interface it goes to the HTTP base URL host.
     */
    @PUT("v1/billing/time_left")
    fun updateTimeLeft(@Body body: UpdateTimeLeftRequest): Deferred<ResponseBody>

    /**
     * The leading "/" makes this resolve against the host root, dropping any path in the base URL.
     * The caller supplies flavor.
     */
    @POST("/data_usage_trackers")
    fun sendDataUsage(
        @Body body: DataUsageRequest,
        @Query("flavor") flavor: String
    ): Deferred<ResponseBody>

    @GET("v1/likes/status/{content_type}/{content_id}")
    fun getLikeStatus(
        @Path("content_type") content_type: String,
        @Path("content_id") content_id: String
    ): Deferred<LikeStatusResponse>

    /**
     * seasonId is an Int written into the path.
     */
    @GET("v1/seasons/{seasonId}/episodes")
    fun getEpisodes(@Path("seasonId") seasonId: Int): Deferred<EpisodesResponse>

    //DeActivate Service
    @POST("v1/billing/deactivate/")
    fun deactivate(): Deferred<DeactivateServiceResponse>

    /**
     * The Boolean is written into the path as "true" or "false".
     */
    @POST("v1/billing/auto_renewal/{auto_renewal}")
    fun auto_renewal(@Path("auto_renewal") auto_renewal: Boolean): Deferred<DeactivateServiceResponse>

    @POST("/route/{id}")
    fun test(
        @Body body: BodyModel,
        @Path("id") id: String,
        @Path("code") code: String
    ): Deferred<ResponseBody>
}
