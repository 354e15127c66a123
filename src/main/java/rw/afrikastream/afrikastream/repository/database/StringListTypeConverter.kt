/*
 * Room converter that joins a string list with commas; reading splits on commas, so an empty list
 * comes back as one empty string.
 */
package rw.afrikastream.afrikastream.repository.database

import androidx.room.TypeConverter

class StringListTypeConverter {
    @TypeConverter
    fun fromString(stringListString: String): List<String> {
        return stringListString.split(",")
    }

    @TypeConverter
    fun toString(stringList: List<String>): String {
        return stringList.joinToString (",")
    }
}
