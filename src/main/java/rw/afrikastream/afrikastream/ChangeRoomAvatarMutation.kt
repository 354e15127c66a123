/*
 * Defines an Apollo GraphQL mutation that sends a room id and an avatar id and reads the changed
 * chat room back as a ChatRoomFragment. The operation object holds its two Int variables and
 * supplies the query text, operation id and name for the request. On a response, parse passes the
 * body to SimpleOperationResponseParser, which calls responseFieldMapper. That mapper builds Data,
 * which reads the changeRoomAvatar object into ChangeRoomAvatar, which reads __typename and then
 * Fragments, which reads ChatRoomFragment. The marshaller methods walk the same nesting in the
 * other direction to write the data back out.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters

import okio.BufferedSource

import rw.afrikastream.afrikastream.fragment.ChatRoomFragment

/**
 * Only roomId and avatarId take part in the generated equals, hashCode and copy; variables is a
 * body property, so it is left out of them and rebuilt for each instance.
 */
data class ChangeRoomAvatarMutation(val roomId: Int, val avatarId: Int) : Mutation<ChangeRoomAvatarMutation.Data, ChangeRoomAvatarMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            // The names written here must match the $roomId and $avatarId variables declared in
            // QUERY_DOCUMENT, or the server will not bind them.
            return InputFieldMarshaller { writer ->
                writer.writeInt("roomId", roomId)
                writer.writeInt("avatarId", avatarId)
            }
        }

        override fun valueMap(): Map<String, Any> {
            // LinkedHashMap keeps the insertion order, so the map lists roomId before avatarId.
            return LinkedHashMap<String, Any>().also {
                it["roomId"] = roomId
                it["avatarId"] = avatarId
            }
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The parser calls this mapper with a reader positioned at the response's data object, and
     * Data.invoke builds the whole result tree from it.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<ChangeRoomAvatarMutation.Data> = ResponseFieldMapper { responseReader ->
        ChangeRoomAvatarMutation.Data.invoke(responseReader)
    }

    override fun variables(): Operation.Variables = variables

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<ChangeRoomAvatarMutation.Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Uses ScalarTypeAdapters.DEFAULT, so no custom scalar adapters are registered for this call.
     */
    override fun parse(source: BufferedSource): Response<ChangeRoomAvatarMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * The data type and the wrapped type are the same here, so the value passes through unchanged,
     * null included.
     */
    override fun wrapData(data: ChangeRoomAvatarMutation.Data?): ChangeRoomAvatarMutation.Data? = data

    override fun name(): OperationName = OPERATION_NAME

    /**
     * __typename defaults to "ChatRoom", the type that the fragment's type condition expects.
     */
    data class ChangeRoomAvatar(
        val __typename: String = "ChatRoom",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            // Writes __typename and then the fragment's fields into the same writer, because
            // fragment fields are merged into the parent object rather than nested under a key.
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        override fun toString(): String = "ChangeRoomAvatar(__typename=$__typename, fragments=$fragments)"

        data class Fragments(
            val chatRoomFragment: ChatRoomFragment
        ) {
            override fun toString(): String = "Fragments(chatRoomFragment=$chatRoomFragment)"

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(chatRoomFragment.marshaller())
            }

            companion object {
                /**
                 * The type condition on ChatRoom makes the reader apply the fragment only when the
                 * object's __typename is ChatRoom.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ChatRoom"))))
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The fragment is read from the same reader as its parent, so its fields come
                    // from the changeRoomAvatar object itself.
                    val chatRoomFragment: ChatRoomFragment = reader.readFragment(RESPONSE_FIELDS[0]) {
                        ChatRoomFragment.invoke(it)
                    }
                    return Fragments(chatRoomFragment = chatRoomFragment)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): ChangeRoomAvatarMutation.ChangeRoomAvatar {
                // Reads __typename first and then the fragment fields from the same reader; both
                // steps read from one JSON object.
                val __typename: String = reader.readString(RESPONSE_FIELDS[0])
                val fragments: Fragments = Fragments.invoke(reader)
                return ChangeRoomAvatar(__typename = __typename, fragments = fragments)
            }
        }
    }

    data class Data(
        val changeRoomAvatar: ChangeRoomAvatar
    ) : Operation.Data {
        override fun toString(): String = "Data(changeRoomAvatar=$changeRoomAvatar)"

        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], changeRoomAvatar.marshaller())
        }

        companion object {
            /**
             * Each argument with kind "Variable" tells Apollo to take its value from the operation
             * variable of that name instead of a literal; false marks the field as not optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("changeRoomAvatar", "changeRoomAvatar", mapOf<String, Any>(
          "roomId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "roomId"
          ),
          "avatarId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "avatarId"
          )
        ), false, null)
            )

            operator fun invoke(reader: ResponseReader): ChangeRoomAvatarMutation.Data {
                // readObject opens a nested reader for the changeRoomAvatar object and passes it
                // to ChangeRoomAvatar.invoke.
                val changeRoomAvatar: ChangeRoomAvatar = reader.readObject(RESPONSE_FIELDS[0]) {
                    ChangeRoomAvatar.invoke(it)
                }
                return Data(changeRoomAvatar = changeRoomAvatar)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "127d12760b3855b1bf9530e48ffab418968aa9a64ca8767eb74af45f7045df48"

        /**
         * Built once when the companion is initialized. trimMargin removes everything up to each
         * '|', and ${'$'} produces a literal dollar sign so Kotlin does not treat $roomId as a
         * template. The document defines ChatRoomFragment and every fragment it pulls in
         * (MessageFragment, TnnUserFragment, MessageAttachmentFragment,
         * MessageAttachmentMetaFragment, ChatRoomMemberFragment), because GraphQL rejects a
         * document that spreads an undefined fragment. If the selection changes, OPERATION_ID must
         * change with it wherever the server matches operations by id.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
            |mutation ChangeRoomAvatar(${'$'}roomId: Int!, ${'$'}avatarId: Int!) {
            |  changeRoomAvatar(roomId: ${'$'}roomId, avatarId: ${'$'}avatarId) {
            |    __typename
            |    ...ChatRoomFragment
            |  }
            |}
            |fragment ChatRoomFragment on ChatRoom {
            |  __typename
            |  id
            |  title
            |  createdAt
            |  is_group
            |  is_blocked
            |  cntNewMessages
            |  lastMessage {
            |    __typename
            |    ...MessageFragment
            |  }
            |  members {
            |    __typename
            |    ...ChatRoomMemberFragment
            |  }
            |  avatar {
            |    __typename
            |    ...MessageAttachmentFragment
            |  }
            |  opponent {
            |    __typename
            |    ...TnnUserFragment
            |  }
            |}
            |fragment MessageFragment on Message {
            |  __typename
            |  id
            |  user {
            |    __typename
            |    ...TnnUserFragment
            |  }
            |  msg
            |  type
            |  createdAt
            |  attachments {
            |    __typename
            |    ...MessageAttachmentFragment
            |  }
            |}
            |fragment TnnUserFragment on TnnUser {
            |  __typename
            |  id
            |  full_name
            |  photo
            |  photo_thumb
            |}
            |fragment MessageAttachmentFragment on MessageAttachment {
            |  __typename
            |  id
            |  mime
            |  size
            |  url
            |  meta {
            |    __typename
            |    ...MessageAttachmentMetaFragment
            |  }
            |}
            |fragment MessageAttachmentMetaFragment on MessageAttachmentMeta {
            |  __typename
            |  width
            |  height
            |  duration
            |  screnshots
            |  audio_codec
            |  video_codec
            |  picture_size
            |}
            |fragment ChatRoomMemberFragment on ChatRoomMember {
            |  __typename
            |  userId
            |  cntNewMessages
            |  isStaff
            |  tnnUser {
            |    __typename
            |    ...TnnUserFragment
            |  }
            |}
          """.trimMargin()
        )

        /**
         * "ChangeRoomAvatar" matches the operation name after the mutation keyword in
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ChangeRoomAvatar"
        }
    }
}
