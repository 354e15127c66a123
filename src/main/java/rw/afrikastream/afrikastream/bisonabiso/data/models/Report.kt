package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A report on a post, as a "report" notification carries it: its text and the reported video.
 */
@Parcelize
data class Report(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("video")
    val video: UserVideo? = null
) : Parcelable
