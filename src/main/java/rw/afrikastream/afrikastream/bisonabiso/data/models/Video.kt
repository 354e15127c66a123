/*
 * Holds one video record decoded from JSON, with each property bound to a server key through
 * @SerializedName. @Parcelize makes it Parcelable, so it can travel in Android bundles and
 * intents. The counts and userLikedIt are var so they can be changed in place. The two helpers
 * turn relative paths into full addresses.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable

import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Video(

        @SerializedName("id")
        @PrimaryKey
        val id: Int? = null,

        @SerializedName("user_id")
        val userId: Int,

        @SerializedName("title")
        var title: String?,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("geo_lat")
        val geoLatitude: Double? = null,

        @SerializedName("geo_long")
        val geoLongitude: Double? = null,

        @SerializedName("url")
        val url: String? = null,

        @SerializedName("thumbnail")
        val thumbnail_url: String? = null,

        @SerializedName("visibility")
        val visibility: Int = 0,

        @SerializedName("status")
        val status: Int = 0,

        @SerializedName("size")
        val size: Int = 0,

        @SerializedName("duration")
        val duration: Int = 0,

        @SerializedName("likes_count")
        var likesCount: Int = 0,

        @SerializedName("comments_count")
        var commentsCount: Int = 0,

        @SerializedName("views_count")
        var viewsCount: Int = 0,

        @SerializedName("user")
        val user: User? = null,

        @SerializedName("user_liked_it")
        var userLikedIt: Int = 0


) : Parcelable {

        /**
         * Joins baseUrl and thumbnail_url with no separator, so the slash must come from one of
         * them: "media/" plus "t/1.jpg" gives "media/t/1.jpg".
         */
        fun fullThumbnailUrl(baseUrl: String) : String {
                return baseUrl + thumbnail_url
        }

        /**
         * Same joining rule as fullThumbnailUrl, applied to url.
         */
        fun fullUrl(baseUrl: String) : String {
                return baseUrl + url
        }

}
