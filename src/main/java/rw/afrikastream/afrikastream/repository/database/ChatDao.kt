/*
 * Defines the Room queries and writes for the local chat store: rooms, their members, users,
 * messages and attachments. A room sync goes through `upsertRooms`, which inserts rooms,
 * overwrites their fields, then writes users and replaces member lists, all in one transaction.
 * Messages are keyed by the pair (id, tempId) and attachments by (id, localId), so every lookup,
 * update and delete passes both parts. Pending work is read oldest-first by `syncState`, one
 * attachment or a whole list of messages at a time. Chat and message lists are read through paging
 * factories and `LiveData`, which follow later changes to the tables.
 */
package rw.afrikastream.afrikastream.repository.database

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity

@Dao
interface ChatDao {

  /**
   * IGNORE leaves an existing row untouched, so `updateRoom` must run afterwards to copy in fresh
   * values.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  suspend fun insertRooms(rooms: List<RoomEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertRoomMembers(roomMembers: List<RoomMemberEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertUsers(users: List<UserEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertMessages(messages: List<MessageEntity>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertMessage(message: MessageEntity)

  /**
   * Overwrites the listed columns of one room row; any other column keeps its stored value, and an
   * unknown id changes nothing.
   */
  @Query("\n" +
      "        UPDATE Room \n" +
      "        SET title = :title, \n" +
      "        createdAt = :createdAt, \n" +
      "        isGroup = :isGroup, \n" +
      "        isBlocked = :isBlocked,\n" +
      "        cntNewMessages = :cntNewMessages,\n" +
      "        lastMessageId = :lastMessageId,\n" +
      "        lastMessageTempId = :lastMessageTempId,\n" +
      "        lastMessageText = :lastMessageText,\n" +
      "        lastMessageCreatedAt = :lastMessageCreatedAt\n" +
      "        WHERE id = :id\n" +
      "        ")
  suspend fun updateRoom(id: Int,
                         title: String,
                         createdAt: Long,
                         isGroup: Boolean,
                         isBlocked: Boolean,
                         cntNewMessages: Int,
                         lastMessageId: Int,
                         lastMessageTempId: String,
                         lastMessageText: String,
                         lastMessageCreatedAt: Long)

  /**
   * Keeps only the listed rooms. With an empty list, SQLite treats `NOT IN ()` as true, so every
   * room is deleted.
   */
  @Query("DELETE FROM Room WHERE id NOT IN (:roomIds)")
  suspend fun deleteOldRooms(roomIds: List<Int>)

  @Query("DELETE FROM RoomMembers WHERE roomId IN (:roomIds)")
  suspend fun clearRoomMembers(roomIds: List<Int>)

  /**
   * A room is listed only if it has a last message (non-zero id or non-empty temp id) or is a
   * group. The `id` tie-break keeps the order stable across pages when `createdAt` values are
   * equal.
   */
  @Query("SELECT * FROM Room WHERE (lastMessageId != 0 OR lastMessageTempId != '' OR isGroup) " +
      "ORDER BY createdAt DESC, id DESC")
  fun getPagedChats(): DataSource.Factory<Int, RoomWithMembers>

  @Query("SELECT * FROM Room WHERE (lastMessageId != 0 OR lastMessageTempId != '' OR isGroup) " +
      "AND (title LIKE :search OR lastMessageText LIKE :search) " +
      "ORDER BY createdAt DESC, id DESC")
  /**
   * `LIKE` matches the whole value, so the caller must add the wildcards (for example "%abc%").
   * SQLite's `LIKE` ignores case only for ASCII letters.
   */
  fun getPagedChats(search: String): DataSource.Factory<Int, RoomWithMembers>

  /**
   * The returned LiveData is re-queried whenever the Room table changes, and it emits null while
   * the id is absent.
   */
  @Query("SELECT * FROM Room WHERE id = :roomId")
  fun getRoom(roomId: Int): LiveData<RoomWithMembers?>

  /**
   * This is not a suspend function, so it blocks the calling thread; Room rejects such calls on
   * the main thread by default.
   */
  @Query("SELECT * FROM Room WHERE id = :roomId")
  fun getRoomSync(roomId: Int): RoomWithMembers?

  @Query("UPDATE Room SET isBlocked = :isBlocked WHERE id = :roomId")
  suspend fun updateRoomBlock(roomId: Int, isBlocked: Boolean)

  /**
   * Returns the oldest attachment in the given state, or null if there is none, so callers handle
   * one attachment per call.
   */
  @Query("\n" +
      "        SELECT *\n" +
      "        FROM Attachments\n" +
      "        WHERE syncState = :syncState\n" +
      "        ORDER BY createdAt ASC\n" +
      "        LIMIT 1\n" +
      "    ")
  suspend fun getAttachmentsSyncState(syncState: Int): AttachmentEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAttachment(attachment: AttachmentEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAttachments(attachments: List<AttachmentEntity>)

  /**
   * Both parts of the key must match; a stale `localId` updates nothing.
   */
  @Query("\n" +
      "        UPDATE Attachments\n" +
      "        SET syncState = :syncState\n" +
      "        WHERE id = :id AND localId = :localId\n" +
      "    ")
  suspend fun updateAttachmentState(id: Int, localId: String, syncState: Int)

  /**
   * `LIMIT 1` returns at most one row even if the key pair is duplicated.
   */
  @Query("SELECT * FROM Attachments WHERE id = :id AND localId = :localId LIMIT 1")
  suspend fun getAttachment(id: Int, localId: String): AttachmentEntity?

  @Query("SELECT * FROM Message WHERE id = :id AND tempId = :tempId")
  suspend fun getMessage(id: Int, tempId: String): List<MessageEntity>?

  @Query("\n" +
      "        SELECT *\n" +
      "        FROM Message\n" +
      "        WHERE syncState = :syncState\n" +
      "        ORDER BY createdAt ASC, id ASC\n" +
      "    ")
  suspend fun getMessagesSyncState(syncState: Int): List<MessageEntity>

  @Query("\n" +
      "        SELECT *\n" +
      "        FROM Attachments\n" +
      "        WHERE messageId = :messageId AND messageTempId = :messageTempId AND syncState = :syncState\n" +
      "    ")
  suspend fun getMessageAttachmentsSyncState(messageId: Int, messageTempId: String, syncState: Int): List<AttachmentEntity>

  /**
   * This is the complement of the query above: it returns the message's attachments whose state
   * differs from the one given.
   */
  @Query("\n" +
      "        SELECT *\n" +
      "        FROM Attachments\n" +
      "        WHERE messageId = :messageId AND messageTempId = :messageTempId AND syncState != :syncState\n" +
      "    ")
  suspend fun getMessageAttachmentsSyncStateNot(messageId: Int, messageTempId: String, syncState: Int): List<AttachmentEntity>

  /**
   * This is a blocking, non-suspend read of every attachment of one message, whatever its state.
   */
  @Query("\n" +
      "        SELECT *\n" +
      "        FROM Attachments\n" +
      "        WHERE messageId = :messageId AND messageTempId = :messageTempId\n" +
      "    ")
  fun getMessageAttachments(messageId: Int, messageTempId: String): List<AttachmentEntity>

  /**
   * Returns the newest message with syncState 1 at or before `createdAt`. For example, with
   * messages at 100, 200 and 300, a `createdAt` of 250 gives the one at 200.
   */
  @Query(" \n" +
      "        SELECT * \n" +
      "        FROM Message\n" +
      "        WHERE createdAt <= :createdAt\n" +
      "        AND roomId = :roomId\n" +
      "        AND syncState = 1\n" +
      "        ORDER BY createdAt DESC, id DESC\n" +
      "        LIMIT 1\n" +
      "    ")
  suspend fun getFirstRemoteMessage(roomId: Int, createdAt: Long): MessageEntity?

  @Query(" \n" +
      "        SELECT * \n" +
      "        FROM Message\n" +
      "        WHERE roomId = :roomId\n" +
      "        AND syncState = 1\n" +
      "        ORDER BY createdAt DESC, id DESC\n" +
      "        LIMIT 1\n" +
      "    ")
  suspend fun getFirstRemoteMessage(roomId: Int): MessageEntity?

  @Query(" \n" +
      "        SELECT * \n" +
      "        FROM Message\n" +
      "        WHERE createdAt >= :createdAt\n" +
      "        AND roomId = :roomId\n" +
      "        AND syncState = 1\n" +
      "        ORDER BY createdAt ASC, id ASC\n" +
      "        LIMIT 1\n" +
      "    ")
  suspend fun getLastRemoteMessage(roomId: Int, createdAt: Long): MessageEntity?

  @Query("\n" +
      "        UPDATE Message\n" +
      "        SET syncState = :syncState\n" +
      "        WHERE id = :id AND tempId = :tempId\n" +
      "    ")
  suspend fun updateMessageSyncState(id: Int, tempId: String, syncState: Int)

  /**
   * There is no secondary order here, so when several messages share the newest `createdAt`, which
   * one is returned is not defined. The call is blocking.
   */
  @Query("\n" +
      "        SELECT * FROM Message WHERE roomId = :roomId ORDER BY createdAt DESC LIMIT 1\n" +
      "    ")
  fun getLastMessageForRoom(roomId: Int): MessageEntity?

  @Query("SELECT * FROM Message WHERE roomId = :chatId ORDER BY createdAt DESC, id DESC")
  fun getPagedMessages(chatId: Int): DataSource.Factory<Int, MessageEntity>

  @Query("DELETE FROM Message WHERE id = :id AND tempId = :tempId")
  suspend fun removeLocalMessage(id: Int, tempId: String)

  @Query("DELETE FROM Attachments WHERE id = :id AND localId = :localId")
  suspend fun deleteAttachment(id: Int, localId: String)

  @Query("DELETE FROM Room WHERE id = :roomId")
  suspend fun deleteRoom(roomId: Int)

  /**
   * Deletes and inserts in one transaction, so the new entity may carry a different id or tempId
   * from the row it replaces, and no observer sees the message missing in between.
   */
  @Transaction
  suspend fun updateLocalMessage(id: Int, localId: String, messageEntity: MessageEntity) {
    removeLocalMessage(id, localId)
    insertMessage(messageEntity)
  }

  /**
   * Existing members of the given rooms are dropped before the new list is written, so members
   * absent from `roomMembers` are removed. Member rows for rooms not in `roomIds` are only added
   * or replaced.
   */
  @Transaction
  suspend fun updateRoomMembers(roomIds: List<Int>, roomMembers: List<RoomMemberEntity>) {
    if(roomIds.isNotEmpty()) clearRoomMembers(roomIds)
    insertRoomMembers(roomMembers)
  }

  @Transaction
  suspend fun upsertRooms(
      rooms: List<RoomEntity>,
      roomIds: List<Int>,
      roomMembers: List<RoomMemberEntity>,
      users: List<UserEntity>
  ) {
    // New rooms are inserted; existing ones are kept and updated in place
    insertRooms(rooms)
    // Runs one UPDATE per room, including rooms just inserted, where it rewrites the same values.
    for (room in rooms) {
      updateRoom(room.id, room.title, room.createdAt, room.isGroup, room.isBlocked, room.cntNewMessages,
          room.lastMessageId, room.lastMessageTempId, room.lastMessageText, room.lastMessageCreatedAt)
    }
    // Users are written before the member rows, inside the same transaction, so a failure anywhere
    // rolls back the whole sync.
    insertUsers(users)
    updateRoomMembers(roomIds, roomMembers)
  }
}
