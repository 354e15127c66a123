package rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos.report

import com.google.gson.annotations.SerializedName

/**
 * The reason a post is reported for, as the chosen ReportStatus names it.
 */
data class ReportVideoRequest(
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String
)
