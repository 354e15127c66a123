/*
 * Maps a server attachment fragment onto an AttachmentEntity row, linking it to its message by
 * both id and temp id. Every value read from the nested meta fragment falls back to an empty
 * string, 0.0 or an empty list, so absent metadata leaves no nulls in those fields.
 */
package rw.afrikastream.afrikastream.repository.database.converters.chat

import rw.afrikastream.afrikastream.fragment.MessageAttachmentFragment
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity

object AttachmentConverter {

  /**
   * syncState defaults to STATE_RECEIVED, localId is always empty, and createdAt is stored exactly
   * as passed, with no seconds-to-milliseconds conversion here.
   */
  fun toDatabase(
    messageId: Int,
    messageTempId: String,
    createdAt: Long,
    attachmentFragment: MessageAttachmentFragment,
    syncState: MessageSyncState = MessageSyncState.STATE_RECEIVED
  ): AttachmentEntity {
    return AttachmentEntity(
      id = attachmentFragment.id,
      localId = "",
      messageId = messageId,
      messageTempId = messageTempId,
      mime = attachmentFragment.mime,
      size = attachmentFragment.size,
      url = attachmentFragment.url,
      width = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.width ?: "",
      height = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.height ?: "",
      duration = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.duration ?: 0.0,
      screenshots = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.screnshots?.filterNot {
        // Null and blank screenshot entries are dropped first, so [null, " ", "a.jpg"] becomes
        // ["a.jpg"]; a missing meta, fragment or list yields an empty list.
        it.isNullOrBlank()
      }?.map {
        it ?: ""
      } ?: emptyList(),
      audioCodec = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.audio_codec ?: "",
      videoCodec = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.video_codec ?: "",
      pictureSize = attachmentFragment.meta?.fragments?.messageAttachmentMetaFragment?.picture_size ?: "",
      createdAt = createdAt,
      syncState = syncState
    )
  }
}
