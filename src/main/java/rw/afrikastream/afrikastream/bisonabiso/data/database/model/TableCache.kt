/*
 * Room entity keyed by table name, holding a Long lastUpdate value and a needUpdate flag for that
 * table.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TableCache(@PrimaryKey var tableName: String,
                      var lastUpdate: Long,
                      var needUpdate: Boolean)
