/*
 * Lets Room store a SyncState as its integer id and read it back. An integer with no matching
 * state comes back as STATE_UNKNOWN, not null.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database.converters

import androidx.room.TypeConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState

class SyncStateTypeConverter {
    @TypeConverter
    fun intToSyncState(intState: Int): SyncState? {
        return SyncState.getSyncState(intState)
    }

    @TypeConverter
    fun syncStateToInt(messageSyncState: SyncState): Int {
        return messageSyncState.id
    }
}
