/*
 * Parses a fixed GetRooms response with an adapter for the UNIX scalar and keeps each room's
 * ChatRoomFragment. It then feeds rooms, members, users, the last message and its attachment
 * through the chat converters into database entities. The first room is direct, with a last
 * message, one attachment and two members, one of them without name or thumbnail. The second is a
 * group with no message, no members and an avatar attachment. The tests pin the defaults the
 * converters fill for null fields and the seconds-to-milliseconds step for times.
 */
package rw.afrikastream.afrikastream.repository.database.converters

import com.apollographql.apollo.response.ScalarTypeAdapters
import com.apollographql.apollo.response.CustomTypeAdapter
import com.apollographql.apollo.response.CustomTypeValue
import java.math.BigDecimal
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import rw.afrikastream.afrikastream.GetRoomsQuery
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.converters.chat.AttachmentConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.MessageConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomMembersConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter
import rw.afrikastream.afrikastream.type.CustomType

/** The chat converters over a GetRooms answer, as the chats list stores it. */
class ChatConvertersTest {

    /**
     * Apollo reads JSON numbers as BigDecimal, so decode narrows to Long, and encode wraps the
     * value back as a GraphQL number.
     */
    private val unix = object : CustomTypeAdapter<Long> {
        override fun decode(value: CustomTypeValue<*>): Long = (value.value as BigDecimal).toLong()
        override fun encode(value: Long): CustomTypeValue<*> = CustomTypeValue.GraphQLNumber(value)
    }

    /**
     * For a null name or thumbnail, the let is skipped and the template prints the JSON literal
     * null instead of a quoted string.
     */
    private fun user(id: Int, name: String?, thumb: String?) =
        """{"__typename":"TnnUser","id":$id,"full_name":${name?.let { "\"$it\"" }},"photo":null,"photo_thumb":${thumb?.let { "\"$it\"" }}}"""

    /**
     * Times here are 100, 200 and 300, which the asserts expect multiplied by 1000. The
     * attachment's width is a string, its height null, and its screenshot list holds one name, a
     * blank and an empty string.
     */
    private val rooms = GetRoomsQuery().parse(Buffer().writeUtf8("""{"data":{"getRooms":{"__typename":"Rooms","total":2,"results":[
        {"__typename":"ChatRoom","id":1,"title":"Kofi","createdAt":100,"is_group":false,"is_blocked":false,"cntNewMessages":3,
         "lastMessage":{"__typename":"Message","id":55,"user":${user(8, "Kofi", "k.jpg")},"msg":"hi","type":null,"createdAt":200,
           "attachments":[{"__typename":"MessageAttachment","id":9,"mime":"image/jpeg","size":10,"url":"a.jpg",
             "meta":{"__typename":"MessageAttachmentMeta","width":"640","height":null,"duration":null,"screnshots":["s1.jpg"," ",""],
                     "audio_codec":null,"video_codec":null,"picture_size":null}}]},
         "members":[{"__typename":"ChatRoomMember","userId":7,"cntNewMessages":0,"isStaff":false,"tnnUser":${user(7, null, null)}},
                    {"__typename":"ChatRoomMember","userId":8,"cntNewMessages":3,"isStaff":true,"tnnUser":${user(8, "Kofi", "k.jpg")}}],
         "avatar":null,"opponent":${user(8, "Kofi", "k.jpg")}},
        {"__typename":"ChatRoom","id":2,"title":"Team","createdAt":300,"is_group":true,"is_blocked":false,"cntNewMessages":0,
         "lastMessage":null,"members":[],"opponent":null,
         "avatar":{"__typename":"MessageAttachment","id":4,"mime":"image/png","size":1,"url":"group.png","meta":null}}
        ]}}}"""), ScalarTypeAdapters(mapOf(CustomType.UNIX to unix))).data()!!.getRooms.results.map { it.fragments.chatRoomFragment }

    @Test
    fun roomsTakeTheLastMessageTimeInMillisAndTheirAvatarByKind() {
        // The direct room takes its time from its last message: 200 becomes 200_000, not its own
        // 100. Its avatar is k.jpg, the thumbnail of user 8.
        val direct = RoomConverter.toDatabase(rooms[0])
        assertEquals(200_000L, direct.createdAt)
        assertEquals(55, direct.lastMessageId)
        assertEquals("hi", direct.lastMessageText)
        assertEquals("Kofi", direct.title)
        assertEquals("k.jpg", direct.avatar)

        // a group without messages keeps its own time and shows its avatar attachment
        val group = RoomConverter.toDatabase(rooms[1])
        // With no last message, the group falls back to its own createdAt, 300 to 300_000, with id
        // 0 and empty text.
        assertEquals(300_000L, group.createdAt)
        assertEquals(0, group.lastMessageId)
        assertEquals("", group.lastMessageText)
        assertEquals("group.png", group.avatar)

        // The room id, 1, is passed in from outside to each member's conversion.
        val members = rooms[0].members.map { RoomMembersConverter.toDatabase(1, it.fragments.chatRoomMemberFragment) }
        assertEquals(listOf(7 to false, 8 to true), members.map { it.userId to it.isStaff })
        // The first member's user has a null name and null thumbnail; both become "".
        val noName = UserConverter.toDatabase(rooms[0].members[0].fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment)
        assertEquals("" to "", noName.fullName to noName.photoThumb)
    }

    @Test
    fun messagesAndAttachmentsFillTheirDefaults() {
        // The direct room's last message, which has a null type and one attachment.
        val fragment = rooms[0].lastMessage!!.fragments.messageFragment
        val message = MessageConverter.toDatabase(1, fragment)
        // A message from the server has no tempId, so it is "", and its null type also becomes "".
        assertEquals("", message.tempId)
        assertEquals(8, message.userId)
        assertEquals("", message.type)
        assertEquals(200_000L, message.createdAt)
        // A converted server message counts as sent and received.
        assertEquals(true, message.sended)
        assertEquals(MessageSyncState.STATE_RECEIVED, message.syncState)

        // The attachment is given message id 55, an empty tempId and the message time already in
        // milliseconds.
        val attachment = AttachmentConverter.toDatabase(55, "", message.createdAt,
            fragment.attachments!!.single()!!.fragments.messageAttachmentFragment)
        // Of "s1.jpg", " " and "", only the non-blank name is kept.
        assertEquals(listOf("s1.jpg"), attachment.screenshots)
        // Width keeps the string "640", and the null height becomes "".
        assertEquals("640" to "", attachment.width to attachment.height)
        // A null duration becomes 0.0.
        assertEquals(0.0, attachment.duration, 0.0)
        assertEquals("", attachment.videoCodec)
        assertEquals(MessageSyncState.STATE_RECEIVED, attachment.syncState)
    }
}
