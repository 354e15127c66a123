package rw.afrikastream.afrikastream.repository.database.model

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.android.parcel.Parcelize

/**
 * A video-SMS video as stored; VideoContentWithVideo gathers the rows whose id matches its videoId.
 */
@Parcelize
@Entity
data class VideoEntity(
    @PrimaryKey val id: Int,
    val categoryCode: String?,
    val channelLogo: String?,
    val channelName: String?,
    val contentProviderId: Int,
    val dashStreaming: String?,
    val description: String?,
    val dislikes: Int,
    val downloadUrl: String?,
    val duration: Int,
    val hlsStreaming: String?,
    val landscapeCover: String?,
    val likes: Int,
    val name: String?,
    val portraitCover: String?,
    val rawStreaming: String?,
    val remoteId: String?,
    val size: Long,
    val status: String?,
    val streamingUrl: String?,
    val tabId: Int?,
    val tags: String?,
    val testStreaming: String?,
    val thumbnail: String?,
    val uploadedAt: String?,
    val viewsCount: Int,
    val commentsCount: Int,
    val is_liked: Boolean
) : Parcelable
