package rw.afrikastream.afrikastream.repository.models

import com.google.gson.Gson
import com.google.gson.JsonObject
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.models.Video

/**
 * A reminder to show on date at hour:minute. media is the item it opens, of the type media_type
 * names ("Video", "LiveStream", "Season", "VideoContent"); each typed getter reads it only for its
 * own type.
 */
data class ScheduleNotification(
    val id: Int?,
    val title: String?,
    val body: String?,
    val date: String?,
    val hour: Int,
    val minute: Int,
    val notification_type: String?,
    val media_id: Int?,
    val media_type: String?,
    val media_name: String?,
    val media_cat_id: String?,
    val media_cat_name: String?,
    val image_thumb: String?,
    val media: JsonObject?
) {
    val video: Video?
        get() = media(Video::class.java, "Video")

    val liveStream: LiveStream?
        get() = media(LiveStream::class.java, "LiveStream")

    val season: Season?
        get() = media(Season::class.java, "Season")

    val videoContent: VideoContent?
        get() = media(VideoContent::class.java, "VideoContent")

    private fun <T> media(type: Class<T>, typeName: String): T? =
        if (media != null && typeName.equals(media_type, ignoreCase = true)) Gson().fromJson(media, type) else null
}
