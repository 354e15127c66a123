/*
 * Holds optional DASH and HLS stream addresses from Gson-parsed JSON, and is Parcelable and
 * Serializable so it can be passed between Android components.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AvailableUrls(
    @SerializedName("dash")
    val dash: String? = null,

    @SerializedName("hls")
    val hls: String? = null
) : Parcelable, Serializable
