/*
 * Builds a MessageEntity for the given room from a server message fragment, reading the sender id
 * from the nested user fragment.
 */
package rw.afrikastream.afrikastream.repository.database.converters.chat

import rw.afrikastream.afrikastream.extensions.secondsToMillis
import rw.afrikastream.afrikastream.fragment.MessageFragment
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity

object MessageConverter {

  /**
   * syncState defaults to STATE_RECEIVED, tempId is always empty and a null type is stored as "",
   * while msg is copied unchanged.
   */
  fun toDatabase(
    roomId: Int,
    messageFragment: MessageFragment,
    syncState: MessageSyncState = MessageSyncState.STATE_RECEIVED
  ): MessageEntity {
    // createdAt arrives in seconds and is stored in milliseconds. sended is always true, whatever
    // syncState is passed.
    return MessageEntity(
      id = messageFragment.id,
      tempId = "",
      roomId = roomId,
      userId = messageFragment.user.fragments.tnnUserFragment.id,
      message = messageFragment.msg,
      type = messageFragment.type ?: "",
      createdAt = messageFragment.createdAt.secondsToMillis(),
      sended = true,
      syncState = syncState
    )
  }
}
