package rw.afrikastream.afrikastream.repository.models

import com.google.gson.annotations.SerializedName

/**
 * The push notification switches as the server holds them.
 */
data class NotificationsSettingsResponse(
    @SerializedName("all") val all: Boolean?,
    @SerializedName("like") val like: Boolean?,
    @SerializedName("post") val post: Boolean?,
    @SerializedName("follow") val follow: Boolean?,
    @SerializedName("comment") val comment: Boolean?,
    @SerializedName("mention_video") val mentionVideo: Boolean?,
    @SerializedName("mention_comment") val mentionComment: Boolean?
)
