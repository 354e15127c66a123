/*
 * Room converter that stores MessageSyncState as its integer id and reads it back, turning unknown
 * ids into STATE_UNKNOWN.
 */
package rw.afrikastream.afrikastream.repository.database

import androidx.room.TypeConverter

class MessageSyncStateTypeConverter {

    @TypeConverter
    fun intToSyncState(intState: Int): MessageSyncState? {
        return MessageSyncState.getMessageSyncState(intState)
    }

    @TypeConverter
    fun syncStateToInt(messageSyncState: MessageSyncState): Int {
        return messageSyncState.id
    }

}
