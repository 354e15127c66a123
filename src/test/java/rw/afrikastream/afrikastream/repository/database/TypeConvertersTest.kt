/*
 * Checks that MessageSyncState round-trips through its stored int, that unknown ints read back as
 * STATE_UNKNOWN, and that a string list is joined and split on commas.
 */
package rw.afrikastream.afrikastream.repository.database

import org.junit.Assert.assertEquals
import org.junit.Test

class TypeConvertersTest {

    @Test
    fun syncStateIsStoredByIdAndUnknownIdsReadBackAsUnknown() {
        val converter = MessageSyncStateTypeConverter()
        MessageSyncState.values().forEach {
            assertEquals(it, converter.intToSyncState(converter.syncStateToInt(it)))
        }
        // Pins one stored id, so renumbering the states would misread rows already saved.
        assertEquals(5, converter.syncStateToInt(MessageSyncState.STATE_UPLOAD))
        assertEquals(MessageSyncState.STATE_UNKNOWN, converter.intToSyncState(42))
    }

    @Test
    fun stringListRoundTripsThroughCommas() {
        val converter = StringListTypeConverter()
        val shots = listOf("a.jpg", "b.jpg")
        assertEquals("a.jpg,b.jpg", converter.toString(shots))
        assertEquals(shots, converter.fromString(converter.toString(shots)))
        // An empty string splits into a list holding one empty string, not an empty list.
        assertEquals(listOf(""), converter.fromString(""))
    }
}
