/*
 * Favorite and like status for an item, read from JSON and made java.io.Serializable rather than
 * Parcelable; is_favorite and is_liked are nullable Ints defaulting to 0.
 */
package rw.afrikastream.afrikastream.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FavoriteStatusResponse(@SerializedName("is_favorite")
                                  var is_favorite: Int? = 0,
                                  @SerializedName("is_liked")
                                  var is_liked: Int? = 0,
                                  @SerializedName("favorite_id")
                                  var favorite_id: Long) : Serializable {
}
