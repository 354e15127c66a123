package rw.afrikastream.afrikastream.repository.models

import com.google.gson.annotations.SerializedName

/**
 * The push notification switches sent to the server; null leaves a switch as it is.
 */
data class NotificationsSettingsRequest(
    @SerializedName("all") val all: Boolean?,
    @SerializedName("like") val like: Boolean?,
    @SerializedName("post") val post: Boolean?,
    @SerializedName("follow") val follow: Boolean?,
    @SerializedName("comment") val comment: Boolean?,
    @SerializedName("mention_video") val mentionVideo: Boolean?,
    @SerializedName("mention_comment") val mentionComment: Boolean?
)
