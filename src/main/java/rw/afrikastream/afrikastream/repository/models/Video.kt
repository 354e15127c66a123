package rw.afrikastream.afrikastream.repository.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The video of a video SMS post, as the server sends it (sizes in bytes, duration in seconds).
 */
@Parcelize
data class Video(
    @SerializedName("category_code") val categoryCode: String?,
    @SerializedName("channel_logo") val channelLogo: String?,
    @SerializedName("channel_name") val channelName: String?,
    @SerializedName("content_provider_id") val contentProviderId: Int?,
    @SerializedName("dash_streaming") val dashStreaming: String?,
    val description: String?,
    val dislikes: Int?,
    @SerializedName("download_url") val downloadUrl: String?,
    val duration: Int?,
    @SerializedName("hls_streaming") val hlsStreaming: String?,
    val id: Int?,
    @SerializedName("landscape_cover") val landscapeCover: String?,
    val likes: Int?,
    val name: String?,
    @SerializedName("portrait_cover") val portraitCover: String?,
    @SerializedName("raw_streaming") val rawStreaming: String?,
    @SerializedName("remote_id") val remoteId: String?,
    val size: Int?,
    val status: String?,
    @SerializedName("streaming_url") val streamingUrl: String?,
    @SerializedName("tab_id") val tabId: Int?,
    val tags: String?,
    @SerializedName("test_streaming") val testStreaming: String?,
    val thumbnail: String?,
    @SerializedName("uploaded_at") val uploadedAt: String?,
    @SerializedName("views_count") val viewsCount: Int?,
    @SerializedName("comments_count") val commentsCount: Int?,
    val is_liked: Boolean?
) : Parcelable
