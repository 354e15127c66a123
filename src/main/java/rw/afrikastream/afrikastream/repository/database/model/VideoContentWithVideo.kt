/*
 * Parcelable result of a Room query that pairs a video content row with its videos, filled by
 * matching videoId to VideoEntity id.
 */
package rw.afrikastream.afrikastream.repository.database.model

import android.os.Parcelable

import androidx.room.Relation

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoContentWithVideo (
    val id: Int = 0,
    val categoryId: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val text: String? = null,
    val title: String? = null,
    val videoId: Int = 0,
    val coverImage: String? = null,
    val coverImageThumb: String? = null,
    val sortOrder: Int = 0,
    var likesCount: Int = 0,
    var isLiked: Int = 0,
    var commentsCount: Int? = 0,
    @Relation(parentColumn = "videoId", entityColumn = "id")
    val video: List<VideoEntity>
):Parcelable
