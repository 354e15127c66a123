/*
 * Runs the chat DAO on an in-memory Room database whose queries and transactions run on the
 * calling thread, so each call inside runBlocking has finished before the assertions. One test
 * upserts a room twice and checks the title, the replaced member list and that the room's message
 * survives. The other checks remote-message lookups by time, lookup by sync state, and that
 * deleting a room removes its messages.
 */
package rw.afrikastream.afrikastream.repository.database

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity

@RunWith(RobolectricTestRunner::class)
class ChatDaoTest {

    /**
     * Both executors run each task inline, so no work is left on another thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val dao = db.chatDao()

    @After
    fun tearDown() = db.close()

    /**
     * Only id, title and lastMessageId vary; the other fields are fixed.
     */
    private fun room(id: Int, title: String, lastMessageId: Int = 0) =
        RoomEntity(id, title, 1000L, false, false, 0, lastMessageId, "", "", 0L, "")

    /**
     * Only id, tempId, createdAt and state vary; the other arguments are fixed.
     */
    private fun message(id: Int, tempId: String, createdAt: Long, state: MessageSyncState) =
        MessageEntity(id, tempId, 1, 7, "m$id", MessageEntity.TYPE_TEXT, createdAt, true, state)

    @Test
    fun upsertingRoomsUpdatesThemInPlaceAndReplacesTheirMembers() = runBlocking {
        val users = listOf(UserEntity(7, "Ama", "p.jpg", "t.jpg"), UserEntity(8, "Kofi", null, null))
        dao.upsertRooms(listOf(room(1, "old")), listOf(1), listOf(RoomMemberEntity(1, 7, 0, false)), users)
        dao.insertMessage(message(5, "", 2000L, MessageSyncState.STATE_RECEIVED))

        // The second upsert brings a new title, lastMessageId 5, and a member list holding only
        // user 8.
        dao.upsertRooms(listOf(room(1, "new", lastMessageId = 5)), listOf(1), listOf(RoomMemberEntity(1, 8, 2, false)), users)

        val stored = dao.getRoomSync(1)!!
        assertEquals("new", stored.roomEntity.title)
        // Member 7 is gone and only member 8 remains, so members are replaced rather than added
        // to.
        assertEquals(listOf("Kofi"), stored.members.map { it.user.fullName })
        // IGNORE then UPDATE keeps the room row, so its messages survive the cascade
        assertEquals(1, dao.getMessage(5, "")!!.size)
    }

    @Test
    fun remoteMessageLookupsSkipLocalOnesAndDeletingARoomCascades() = runBlocking {
        dao.upsertRooms(listOf(room(1, "r")), emptyList(), emptyList(), emptyList())
        dao.insertMessages(listOf(
            message(1, "", 1000L, MessageSyncState.STATE_RECEIVED),
            message(2, "", 3000L, MessageSyncState.STATE_RECEIVED),
            message(0, "local", 4000L, MessageSyncState.STATE_ADDED)))

        // The STATE_ADDED message (id 0, tempId "local") is never returned by the remote lookups.
        // With no bound, the first lookup gives id 2 at 3000; with a bound of 2999 it gives id 1
        // at 1000; the last lookup after 1001 gives id 2.
        assertEquals(2, dao.getFirstRemoteMessage(1)!!.id)
        assertEquals(1, dao.getFirstRemoteMessage(1, 2999L)!!.id)
        assertEquals(2, dao.getLastRemoteMessage(1, 1001L)!!.id)
        assertEquals("local", dao.getMessagesSyncState(MessageSyncState.STATE_ADDED.id)!!.single().tempId)

        dao.deleteRoom(1)
        assertNull(dao.getRoomSync(1))
        // After the room is deleted, getMessage returns an empty list rather than null.
        assertEquals(0, dao.getMessage(2, "")!!.size)
    }
}
