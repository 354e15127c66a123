/*
 * Creates, reads, updates and deletes the comments of one video through BisoApiService. Each
 * method awaits the service's deferred response inside the lambda it hands to safeApiCall. A
 * failed response therefore comes back as null, or as false for delete.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments.CommentRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments.CommentsListResponse

class CommentRepository(private val apiService: BisoApiService): BaseRepository() {

    suspend fun create(videoId: Int, comment: String): Comment? {
        return safeApiCall(
            { apiService.addComment(videoId,CommentRequest(comment)).await() },
            "Error creating new comment"
        )
    }

    /**
     * True when safeApiCall returned a body, that is when the delete response was successful;
     * false when it was not.
     */
    suspend fun delete(videoId: Int, commentId: Int): Boolean {
        return safeApiCall(
            { apiService.deleteComment(videoId,commentId).await() },
            "Error updating comment with id = $commentId"
        ) != null
    }

    /**
     * page and perPage default to null and are passed to the service unchanged.
     */
    suspend fun getVideoComments(videoId: Int, page: Int? = null, perPage: Int? = null): CommentsListResponse? {
        return safeApiCall(
            { apiService.getVideoComments(videoId,page,perPage).await() },
            "Error Fetching Video Comments"
        )
    }

    /**
     * Returns the Comment from the response body after the update, or null when the request
     * failed.
     */
    suspend fun update(videoId: Int, commentId: Int, newComment: String): Comment? {
        return safeApiCall(
            { apiService.updateComment(videoId,commentId,CommentRequest(newComment)).await() },
            "Error updating comment with id = $commentId"
        )
    }
}
