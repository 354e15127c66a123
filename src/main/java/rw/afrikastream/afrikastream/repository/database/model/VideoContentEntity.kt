/*
 * Room table of video content rows, each stored once per category it belongs to, with counts for
 * likes and comments and a sort order.
 */
package rw.afrikastream.afrikastream.repository.database.model

import androidx.room.Entity

/**
 * With id and categoryId together as the key, one content id can occupy several rows, one for each
 * category.
 */
@Entity(primaryKeys = ["id","categoryId"])
data class VideoContentEntity (
    val id: Int = 0,
    val categoryId: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val text: String? = null,
    val title: String? = null,
    val videoId: Int = -1,
    val coverImage: String? = null,
    val coverImageThumb: String? = null,
    val likesCount: Int = 0,
    val isLiked: Int = 0,
    val commentsCount: Int = 0,
    val sortOrder: Int = 0
)
