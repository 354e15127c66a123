package rw.afrikastream.afrikastream.repository.models

/**
 * Answer of a like toggle: the new like count and whether the user now likes it (1) or not (0).
 */
data class VideoSmsLikesResponse(
    val likes_count: Int?,
    val like: Int?
)
