package rw.afrikastream.afrikastream.repository.database.model

import com.google.gson.annotations.SerializedName

/**
 * A file uploaded to the chat backend, as its upload answer sends it: the server id that chat
 * messages and room avatars then carry, and the media meta the server read from the file.
 */
data class Attachment(
    val id: Int?,
    val mime: String?,
    val size: Int?,
    val url: String?,
    val meta: Meta?
) {
    data class Meta(
        val width: Int?,
        val height: Int?,
        val duration: Double?,
        @SerializedName("screnshots") val screenShots: List<String>?,
        @SerializedName("audio_codec") val audioCodec: String?,
        @SerializedName("video_codec") val videoCodec: String?,
        @SerializedName("picture_size") val pictureSize: String?
    )
}
