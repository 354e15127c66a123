package rw.afrikastream.afrikastream.bisonabiso.data.network

import android.content.Context

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rw.afrikastream.afrikastream.bisonabiso.data.models.ChatContactsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTagResponse
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.network.interceptors.BisoHeaderInterceptor
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.BisoUserResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.LinkResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.ReportStatusResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.StatusResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments.CommentRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments.CommentsListResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactsRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.FollowersResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.FollowingResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationsCountResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.users.UserListResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos.UserVideosResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos.report.ReportVideoRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.RewardInfoResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.TransferMoneyRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.TransferMoneyResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletHistoryResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletInfo
import rw.afrikastream.afrikastream.repository.models.ChangeNotificationSettingsResponse
import rw.afrikastream.afrikastream.repository.models.NotificationsSettingsRequest
import rw.afrikastream.afrikastream.repository.models.NotificationsSettingsResponse

/**
 * The Biso server. Paths are relative to baseUrl. Calls the repositories pass through
 * safeApiCall answer Response, so a non-2xx status comes back as a value instead of failing the
 * Deferred; reportVideo fails the Deferred with HttpException instead. A null @Query is left out of
 * the URL.
 */
interface BisoApiService {

    // Users

    /** A null or -1 userId asks for the signed-in user's own profile. */
    @GET("api/user/profile")
    fun getUserProfie(@Query("user_id") userId: Int?): Deferred<Response<User>>

    @PUT("api/user/profile")
    fun updateUserProfie(@Query("user_id") userId: Int?): Deferred<Response<ResponseBody>>

    @POST("api/user/{user_id}/follow")
    fun followUser(@Path("user_id") userId: Int): Deferred<Response<ResponseBody>>

    @DELETE("api/user/{user_id}/follow")
    fun unFollowUser(@Path("user_id") userId: Int): Deferred<Response<ResponseBody>>

    @POST("api/user/{user_id}/share")
    fun shareUser(@Path("user_id") userId: Int): Deferred<Response<LinkResponse>>

    @GET("api/user/search")
    fun searchUserName(@Query("term") term: String): Deferred<Response<BisoUserResponse>>

    @GET("api/user/top")
    fun getTopUsers(): Deferred<Response<UserListResponse>>

    @GET("api/user/{user_id}/videos")
    fun getUserFeed(
        @Path("user_id") userId: Int,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<UserVideosResponse>>

    @GET("api/hashtag/search")
    fun searchTag(@Query("term") term: String): Deferred<Response<HashTagResponse>>

    // Notifications

    @GET("api/notifications")
    fun getNotifications(
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<NotificationsResponse>>

    @GET("api/notifications/count_unread")
    fun getNotificationsCountUnread(): Deferred<Response<NotificationsCountResponse>>

    @PUT("api/notifications/read")
    fun readNotifications(@Body body: NotificationRequest): Deferred<Response<ResponseBody>>

    @POST("api/notifications/clear")
    fun clearNotifications(@Body body: NotificationRequest): Deferred<Response<ResponseBody>>

    @GET("api/notifications/settings")
    fun getNotificationsSettings(): Deferred<Response<NotificationsSettingsResponse>>

    @PUT("api/notifications/settings")
    fun changeNotificationSettings(@Body body: NotificationsSettingsRequest): Deferred<Response<ChangeNotificationSettingsResponse>>

    // Contacts

    @POST("api/contacts")
    fun addContact(@Body body: ContactRequest): Deferred<Response<ResponseBody>>

    /** A 404 means no Biso user has this number. */
    @GET("api/contacts/phone/{mobile_number}")
    fun getContactByPhone(@Path("mobile_number") phoneNumber: String): Deferred<Response<User>>

    @GET("api/contacts")
    fun getContacts(@Query("search") search: String?): Deferred<Response<ContactsResponse>>

    @GET("api/contacts/chat")
    fun getContactsForChat(@Query("search") search: String?): Deferred<Response<ChatContactsResponse>>

    @GET("api/contacts/followers")
    fun getFollowersContacts(
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
        @Query("user_id") userId: Int?,
        @Query("search") search: String?
    ): Deferred<Response<FollowersResponse>>

    @GET("api/contacts/following")
    fun getFollowingContacts(
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
        @Query("user_id") userId: Int?,
        @Query("search") search: String?
    ): Deferred<Response<FollowingResponse>>

    @GET("api/contacts/suggested")
    fun getSuggestedContacts(@Query("search") search: String?): Deferred<Response<BisoUserResponse>>

    @POST("api/contacts/sync")
    fun syncronizeContacts(@Body body: ContactsRequest): Deferred<Response<ResponseBody>>

    // Videos

    @GET("api/video")
    fun getFeed(
        @Query("search") search: String?,
        @Query("tag") tag: String?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<UserVideosResponse>>

    @GET("api/video/{video_id}")
    fun getUserVideo(@Path("video_id") videoId: Int): Deferred<Response<UserVideo>>

    /** The body is the multipart form of the edited post (title, description, ...). */
    @PUT("api/video/{video_id}")
    fun updateVideo(@Path("video_id") videoId: Int, @Body body: MultipartBody): Deferred<Response<ResponseBody>>

    @DELETE("api/video/{video_id}")
    fun deleteVideo(@Path("video_id") videoId: Int): Deferred<Response<StatusResponse>>

    /** Answers "liked" when the like was added and another status when it was taken back. */
    @POST("api/video/{video_id}/like")
    fun likeVideo(@Path("video_id") videoId: Int): Deferred<Response<StatusResponse>>

    @POST("api/video/{video_id}/view")
    fun viewVideo(@Path("video_id") videoId: Int): Deferred<Response<StatusResponse>>

    @POST("api/video/{video_id}/hide")
    fun hideVideo(@Path("video_id") videoId: Int): Deferred<Response<StatusResponse>>

    @FormUrlEncoded
    @POST("api/video/{video_id}/repost")
    fun repostVideo(
        @Path("video_id") videoId: Int,
        @Field("description") description: String?
    ): Deferred<Response<StatusResponse>>

    @POST("api/video/{video_id}/share")
    fun shareVideo(@Path("video_id") videoId: Int): Deferred<Response<LinkResponse>>

    @GET("api/video/{video_id}/views")
    fun getViewedVideoUsers(
        @Path("video_id") videoId: Int,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<UserListResponse>>

    @GET("api/video/{video_id}/likes")
    fun getLikedVideoUsers(
        @Path("video_id") videoId: Int,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<UserListResponse>>

    @GET("api/report/statuses")
    fun getReportStatuses(): Deferred<Response<ReportStatusResponse>>

    @POST("api/video/{video_id}/report")
    fun reportVideo(@Path("video_id") videoId: Int, @Body body: ReportVideoRequest): Deferred<ResponseBody>

    // Comments

    @GET("api/video/{video_id}/comments")
    fun getVideoComments(
        @Path("video_id") videoId: Int,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<CommentsListResponse>>

    @POST("api/video/{video_id}/comments")
    fun addComment(@Path("video_id") videoId: Int, @Body body: CommentRequest): Deferred<Response<Comment>>

    @PUT("api/video/{video_id}/comments/{comment_id}")
    fun updateComment(
        @Path("video_id") videoId: Int,
        @Path("comment_id") commentId: Int,
        @Body body: CommentRequest
    ): Deferred<Response<Comment>>

    @DELETE("api/video/{video_id}/comments/{comment_id}")
    fun deleteComment(@Path("video_id") videoId: Int, @Path("comment_id") commentId: Int): Deferred<Response<ResponseBody>>

    // Wallet

    /** type is the reward tab: activations, installs or views. */
    @GET("api/wallet/rewards/{type}")
    fun getRewardsInfo(
        @Path("type") type: String,
        @Query("date_start") dateStart: String?,
        @Query("date_end") dateEnd: String?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<RewardInfoResponse>>

    @GET("api/wallet")
    fun getWalletCurrentInfo(): Deferred<Response<WalletInfo>>

    @GET("api/wallet/history")
    fun getWalletHistory(
        @Query("date_start") dateStart: String?,
        @Query("date_end") dateEnd: String?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?
    ): Deferred<Response<WalletHistoryResponse>>

    @GET("api/wallet/referral_link")
    fun getWalletReferralLink(): Deferred<Response<LinkResponse>>

    @POST("api/wallet/transfer")
    fun transferFundsFromWallet(@Body body: TransferMoneyRequest): Deferred<Response<TransferMoneyResponse>>

    @FormUrlEncoded
    @POST("api/wallet/withdraw")
    fun withdrawFundsFromWallet(
        @Field("amount") amount: Long,
        @Field("currency") currency: String
    ): Deferred<Response<ResponseBody>>

    companion object {

        /** The Biso server; the upload posts to baseUrl + "api/video". */
        val baseUrl: String = "https://biso.example/"

        @Volatile
        private var instance: BisoApiService? = null

        /**
         * One service for the process, built on first use; the same OkHttp set-up as the app's
         * other Retrofit clients, signed by BisoHeaderInterceptor.
         */
        fun getInstance(context: Context): BisoApiService =
            instance ?: synchronized(this) {
                instance ?: build().also { instance = it }
            }

        private fun build(): BisoApiService {
            val client = OkHttpClient.Builder()
                .addInterceptor(BisoHeaderInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(240, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .client(client)
                .build()
                .create(BisoApiService::class.java)
        }
    }
}
