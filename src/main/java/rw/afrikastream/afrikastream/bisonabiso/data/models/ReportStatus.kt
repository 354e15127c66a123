package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One reason a post can be reported for; title and type are sent back in ReportVideoRequest.
 */
@Parcelize
data class ReportStatus(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null
) : Parcelable
