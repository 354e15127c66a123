/*
 * Wraps each BisoApiService endpoint for the video feed and video actions in a suspend function
 * that awaits the call inside safeApiCall, tagged with an error message. Each method maps onto one
 * service call and hands back what safeApiCall returns. There are two exceptions: updateVideo
 * reduces that to whether a body came back, and getReportStatuses unwraps its results list. The
 * repository keeps no state between calls, so its methods can be called in any order.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import okhttp3.MultipartBody
import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.LinkResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.StatusResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.users.UserListResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos.UserVideosResponse

/**
 * The feed and the actions on a video. Like the other Biso repositories, every call goes through
 * safeApiCall, so callers get the body or null (false for updateVideo) when the server answers with
 * a non-2xx status.
 */
class BisoVideoRepository(private val apiService: BisoApiService) : BaseRepository() {

    /**
     * Null filters and paging values are left out of the request.
     */
    suspend fun getFeed(
        search: String? = null,
        tag: String? = null,
        page: Int? = null,
        perPage: Int? = null
    ): UserVideosResponse? {
        // The service call and its await sit inside the lambda, so the request is made only when
        // safeApiCall invokes it.
        return safeApiCall(
            call = { apiService.getFeed(search, tag, page, perPage).await() },
            errorMessage = "Error Fetching Videos Feed"
        )
    }

    /**
     * Unlike the feeds, this takes no paging arguments; the answer has the results/total shape of
     * the other user lists.
     */
    suspend fun getTopUsers(): UserListResponse? {
        return safeApiCall(
            call = { apiService.getTopUsers().await() },
            errorMessage = "Error Fetching Top Users"
        )
    }

    /**
     * A null here means no video body came back, and callers must treat it as a missing video.
     */
    suspend fun getUserVideo(videoId: Int): UserVideo? {
        return safeApiCall(
            call = { apiService.getUserVideo(videoId).await() },
            errorMessage = "Error Fetching Video"
        )
    }

    /**
     * Pages like getFeed, but only over the videos of the user with userId.
     */
    suspend fun getUserFeed(userId: Int, page: Int? = null, perPage: Int? = null): UserVideosResponse? {
        return safeApiCall(
            call = { apiService.getUserFeed(userId, page, perPage).await() },
            errorMessage = "Error Fetching User Videos"
        )
    }

    /**
     * The same request toggles the like: BaseVideoViewModel reads a "liked" status as a new like
     * and any other status as an unlike.
     */
    suspend fun likeVideo(videoId: Int): StatusResponse? {
        return safeApiCall(
            call = { apiService.likeVideo(videoId).await() },
            errorMessage = "Error liking video"
        )
    }

    /**
     * BaseVideoViewModel counts the view only when the status is "ok".
     */
    suspend fun viewVideo(videoId: Int): StatusResponse? {
        return safeApiCall(
            call = { apiService.viewVideo(videoId).await() },
            errorMessage = "Error viewing video"
        )
    }

    /**
     * The link may be null or blank; BaseVideoViewModel.shareVideo shows an error for both.
     */
    suspend fun shareVideo(videoId: Int): LinkResponse? {
        return safeApiCall(
            call = { apiService.shareVideo(videoId).await() },
            errorMessage = "Error sharing video"
        )
    }

    /**
     * A null result makes BaseVideoViewModel.deleteVideo keep the video in the feed.
     */
    suspend fun deleteVideo(videoId: Int): StatusResponse? {
        return safeApiCall(
            call = { apiService.deleteVideo(videoId).await() },
            errorMessage = "Error deleting video"
        )
    }

    suspend fun hideVideo(videoId: Int): StatusResponse? {
        return safeApiCall(
            call = { apiService.hideVideo(videoId).await() },
            errorMessage = "Error hiding video"
        )
    }

    /**
     * description may be null and is passed to the service as given.
     */
    suspend fun repostVideo(videoId: Int, description: String?): StatusResponse? {
        return safeApiCall(
            call = { apiService.repostVideo(videoId, description).await() },
            errorMessage = "Error reposting video"
        )
    }

    /**
     * True only when the server took the edit; the response body is not used.
     */
    suspend fun updateVideo(videoId: Int, body: MultipartBody): Boolean {
        // Comparing with null turns any body into true, whatever status it holds.
        return safeApiCall(
            call = { apiService.updateVideo(videoId, body).await() },
            errorMessage = "Error updating video"
        ) != null
    }

    /**
     * Null when the request fails; otherwise the results list of the body.
     */
    suspend fun getReportStatuses(): List<ReportStatus>? {
        return safeApiCall(
            call = { apiService.getReportStatuses().await() },
            errorMessage = "Error Fetching Report Statuses"
        )?.results
    }
}
