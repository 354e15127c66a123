/*
 * Maps one video category to a Room table row keyed on id alone, with its logos and sort order.
 */
package rw.afrikastream.afrikastream.repository.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VideoCategoryEntity(
    @PrimaryKey
    val id: Int = 0,
    val logoFull: String? = null,
    val logoThumbnail: String? = null,
    val name: String? = null,
    val sortOrder: Int = 0
)
