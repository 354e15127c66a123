/*
 * String constants for table names. A value can differ from its constant's name; for example,
 * UserTable is "User".
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database.model

object TableNames {
    const val VideoContent = "VideoContent"
    const val VideoCategory = "VideoCategory"
    const val LiveStreams = "LiveStreams"
    const val UserTable = "User"
}
