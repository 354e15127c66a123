/*
 * Maps video categories between the response model's Category and VideoCategoryEntity rows.
 */
package rw.afrikastream.afrikastream.repository.database.converters

import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

object VideoCategoryConverter {

    /**
     * The last two Category arguments are always null, so those fields are lost when a category is
     * read back from the database.
     */
    fun fromDatabase(videoCategoryEntity: VideoCategoryEntity): VideoSmsCategoriesResponse.Category {
        return with(videoCategoryEntity) {
            VideoSmsCategoriesResponse.Category(
                id,
                logoFull,
                logoThumbnail,
                name,
                null,
                null
            )
        }
    }

    /**
     * A null id is stored as 0. The caller's sortOrder is written alongside the category's own
     * fields.
     */
    fun toDatabase(videoCategory: VideoSmsCategoriesResponse.Category, sortOrder: Int): VideoCategoryEntity {
        return with(videoCategory) {
            VideoCategoryEntity(
                id ?: 0,
                logoFull,
                logoThumbnail,
                name,
                sortOrder
            )
        }
    }
}
