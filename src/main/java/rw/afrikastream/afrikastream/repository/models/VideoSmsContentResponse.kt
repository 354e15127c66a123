package rw.afrikastream.afrikastream.repository.models

/**
 * One page of video SMS content; total counts all pages.
 */
data class VideoSmsContentResponse(
    val total: Int,
    val content: List<VideoContent>?
)
