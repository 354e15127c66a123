/*
 * Pairs one message with its attachments and a nullable room member.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

data class MessageWithAttachments(
    val messageEntity: MessageEntity,

    val attachments: List<AttachmentEntity>,

    val roomMember: RoomMemberWithUser?

)
