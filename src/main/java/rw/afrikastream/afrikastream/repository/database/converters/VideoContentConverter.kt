/*
 * Converts VideoContent to and from its database forms. One form is the VideoContentEntity row;
 * the other is VideoContentWithVideo, which pairs the content with a list of video entities. Video
 * conversion inside each direction is delegated to VideoConverter, and nullable counts fall back
 * to 0.
 */
package rw.afrikastream.afrikastream.repository.database.converters

import rw.afrikastream.afrikastream.repository.database.model.VideoContentEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.repository.models.VideoContent

object VideoContentConverter {

    /**
     * Only the first element of the video list is used, and an empty list yields a null video. For
     * example, toVideoContentWithVideo on content without a video produces an empty list, and this
     * method then gives back null.
     */
    fun fromDatabase(videoContentEntity: VideoContentWithVideo): VideoContent {
        return with(videoContentEntity) {
            VideoContent(
                id,
                text,
                title,
                createdAt,
                updatedAt,
                video.firstOrNull()?.let { VideoConverter.fromDatabase(it) },
                coverImage,
                coverImageThumb,
                likesCount,
                isLiked,
                commentsCount ?: 0
            )
        }
    }

    /**
     * Only the video's id is written into this row, and -1 is used when there is no video. A null
     * content id becomes 0, and null likes, is_liked and comments counts become 0.
     */
    fun toDatabase(categoryId: Int, videoContent: VideoContent, sortOrder: Int): VideoContentEntity {
        return with(videoContent) {
            VideoContentEntity(
                id ?: 0,
                categoryId,
                createdAt,
                updatedAt,
                text,
                title,
                video?.id ?: -1,
                coverImage,
                coverImageThumb,
                likes_count ?: 0,
                is_liked ?: 0,
                comments_count ?: 0,
                sortOrder
            )
        }
    }

    /**
     * Unlike toDatabase, this builds no categoryId or sortOrder. The video is wrapped in a
     * single-element list, so a non-null video always gives exactly one entity.
     */
    fun toVideoContentWithVideo(videoContent: VideoContent): VideoContentWithVideo {
        return with(videoContent) {
            VideoContentWithVideo(
                id = id ?: 0,
                createdAt = createdAt,
                updatedAt = updatedAt,
                text = text,
                title = title,
                coverImage = coverImage,
                coverImageThumb = coverImageThumb,
                likesCount = likes_count ?: 0,
                isLiked = is_liked ?: 0,
                commentsCount = comments_count ?: 0,
                video = video?.let { listOf(VideoConverter.toDatabase(it)) } ?: emptyList()
            )
        }
    }
}
