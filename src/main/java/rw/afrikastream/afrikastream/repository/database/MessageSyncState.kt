/*
 * Enumerates message sync states, each with a fixed integer id used for storage instead of the
 * ordinal.
 */
package rw.afrikastream.afrikastream.repository.database

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
enum class MessageSyncState(val id: Int) : Parcelable {
    STATE_UNKNOWN(-1),
    STATE_ADDED(0),
    STATE_UPLOAD(5),
    STATE_RECEIVED(1),
    STATE_SENT(2),
    STATE_SOCKET(3),
    STATE_ERROR(4);


    companion object {
        /**
         * Scans values() in order; an id matching no entry, such as 7, yields STATE_UNKNOWN rather
         * than null.
         */
        fun getMessageSyncState(id: Int): MessageSyncState {
            values().forEach {
                if (it.id == id)
                    return it
            }

            return STATE_UNKNOWN
        }

    }
}
