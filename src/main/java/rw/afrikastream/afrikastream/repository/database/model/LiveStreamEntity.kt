/*
 * Maps one live stream to a Room table row holding its covers, logos, stream URLs and sort order,
 * and gives every column a default value.
 */
package rw.afrikastream.afrikastream.repository.database.model

import androidx.room.Entity

/**
 * The composite key lets one stream id be stored once for each categoryId, so a single stream can
 * be listed under several categories.
 */
@Entity(primaryKeys = ["id", "categoryId"])
data class LiveStreamEntity(
    val id: Long = -1,
    val categoryId: Int = 0,
    val code: String? = null,
    val name: String? = null,
    val portraitCover: String? = null,
    val landscapeCover: String? = null,
    val description: String? = null,
    val streamType: Int = 0,
    val status: Int = 0,
    val url: String? = null,
    val logo: String? = null,
    val channelId: Int = 0,
    val categoryCode: String? = null,
    val channelLogo: String? = null,
    val likes: Int = 0,
    val dashStreaming: String? = null,
    val hlsStreaming: String? = null,
    val sortOrder: Int = 0
)
