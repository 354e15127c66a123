/*
 * Gson reads the results key into a list of ReportStatus, which starts empty when no list is
 * given.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import com.google.gson.annotations.SerializedName
import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus

data class ReportStatusResponse(
    @SerializedName("results")
    val results: List<ReportStatus> = emptyList()
)
