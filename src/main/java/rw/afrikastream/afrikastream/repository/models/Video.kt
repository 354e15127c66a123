package rw.afrikastream.afrikastream.repository.models

/**
 * A video of the video-SMS catalogue as the server sends it.
 */
data class Video(
    val categoryCode: String?,
    val channelLogo: String?,
    val channelName: String?,
    val contentProviderId: Int?,
    val dashStreaming: String?,
    val description: String?,
    val dislikes: Int?,
    val downloadUrl: String?,
    val duration: Int?,
    val hlsStreaming: String?,
    val id: Int?,
    val landscapeCover: String?,
    val likes: Int?,
    val name: String?,
    val portraitCover: String?,
    val rawStreaming: String?,
    val remoteId: String?,
    val size: Int?,
    val status: String?,
    val streamingUrl: String?,
    val tabId: Int?,
    val tags: String?,
    val testStreaming: String?,
    val thumbnail: String?,
    val uploadedAt: String?,
    val viewsCount: Int?,
    val commentsCount: Int?,
    val is_liked: Boolean?
)
