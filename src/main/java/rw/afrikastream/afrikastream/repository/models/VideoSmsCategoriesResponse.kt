/*
 * Carries the category list with its sub categories and live streams, plus screen selection flags
 * held on the same objects.
 */
package rw.afrikastream.afrikastream.repository.models

import com.google.gson.annotations.SerializedName
import rw.afrikastream.afrikastream.models.LiveStream

/**
 * The video SMS categories. isSelected and textColor are the choose-category screen's state, not
 * server data.
 */
data class VideoSmsCategoriesResponse(
    val categories: List<Category>?
) {
    data class Category(
        val id: Int?,
        @SerializedName("logo_full") val logoFull: String?,
        @SerializedName("logo_thumbnail") val logoThumbnail: String?,
        val name: String?,
        @SerializedName("sub_categories") val subCategories: List<SubCategory>?,
        @SerializedName("live_streams") val liveStreams: List<LiveStream>?
    ) {
        /**
         * These are declared in the body, so data-class equals, hashCode and copy ignore them: two
         * categories that differ only in selection compare equal, and a copy starts unselected.
         */
        var isSelected: Boolean = false
        var textColor: Int = 0

        data class SubCategory(
            val id: Int?,
            val name: String?
        ) {
            var isSelected: Boolean = false
        }
    }
}
