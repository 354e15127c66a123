/*
 * Parcelable wrapper holding the favorite content list read from the "favorites" key, with
 * describeContents reporting no special parcel objects.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FavoritesListResponse(
        @SerializedName("favorites")
        var favorites: List<FavoriteContent>
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

}
