/*
 * Converts between the Video model and VideoEntity rows. The null-tolerant Video fields are turned
 * into defaulted, non-null entity values, and read back as stored. The two constructors order
 * their parameters differently: id comes first in the entity but eleventh in Video.
 */
package rw.afrikastream.afrikastream.repository.database.converters

import rw.afrikastream.afrikastream.repository.database.model.VideoEntity
import rw.afrikastream.afrikastream.repository.models.Video

object VideoConverter {

    /**
     * Size is stored as a Long and read back with toInt(). Every other value is passed through
     * unchanged, in Video's own parameter order.
     */
    fun fromDatabase(videoEntity: VideoEntity): Video {
        return with(videoEntity) {
            Video(
                categoryCode,
                channelLogo,
                channelName,
                contentProviderId,
                dashStreaming,
                description,
                dislikes,
                downloadUrl,
                duration,
                hlsStreaming,
                id,
                landscapeCover,
                likes,
                name,
                portraitCover,
                rawStreaming,
                remoteId,
                size.toInt(),
                status,
                streamingUrl,
                tabId,
                tags,
                testStreaming,
                thumbnail,
                uploadedAt,
                viewsCount,
                commentsCount,
                is_liked,
            )
        }
    }

    /**
     * Nulls become defaults: id, dislikes, duration, likes, size, views and comments become 0,
     * contentProviderId becomes -1, and is_liked becomes false. For example, a Video with likes =
     * null and size = null is stored with likes 0 and size 0. When read back, these come out as 0
     * rather than null.
     */
    fun toDatabase(video: Video): VideoEntity {
        return with(video) {
            VideoEntity(
                id ?: 0,
                categoryCode,
                channelLogo,
                channelName,
                contentProviderId ?: -1,
                dashStreaming,
                description,
                dislikes ?: 0,
                downloadUrl,
                duration ?: 0,
                hlsStreaming,
                landscapeCover,
                likes ?: 0,
                name,
                portraitCover,
                rawStreaming,
                remoteId,
                size?.toLong() ?: 0,
                status,
                streamingUrl,
                tabId,
                tags,
                testStreaming,
                thumbnail,
                uploadedAt,
                viewsCount ?: 0,
                commentsCount ?: 0,
                is_liked ?: false
            )
        }
    }
}
