/*
 * Converts a GraphQL SubMessageEvent selection between Apollo's response reader/writer and Kotlin
 * data objects. The companion invoke reads the event's typename, its type and the nested message
 * and room objects, and marshaller writes the same fields back in the same order. Message and Room
 * each read their own __typename, then hand the same reader to a Fragments holder that reads a
 * type-conditioned fragment (MessageFragment or ChatRoomFragment). FRAGMENT_DEFINITION holds the
 * query text that these fields mirror.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import kotlin.collections.listOf
import rw.afrikastream.afrikastream.type.MessageEventType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveExplicitSuperqualifier", "FunctionName", "unused")
data class SubMessageEventFragment(
    val __typename: String = "SubMessageEvent",
    val type: MessageEventType,
    val message: Message,
    val room: Room
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The enum is written as its raw string, which is the form invoke reads back before
            // converting it with safeValueOf.
            writer.writeString(RESPONSE_FIELDS[1], type.rawValue)
            // Nested objects are written through their own marshaller, so each one serialises its
            // own __typename and fragment fields.
            writer.writeObject(RESPONSE_FIELDS[2], message.marshaller())
            writer.writeObject(RESPONSE_FIELDS[3], room.marshaller())
        }
    }

    companion object {
        /**
         * Fields are read by position in RESPONSE_FIELDS, in the same order marshaller writes
         * them; the nested lambdas shadow reader with the reader for the child object.
         */
        operator fun invoke(reader: ResponseReader): SubMessageEventFragment {
            val __typename = reader.readString(RESPONSE_FIELDS[0])
            // The type field is declared with forEnum but read as a plain string, and becomes a
            // MessageEventType only in the constructor call below.
            val type = reader.readString(RESPONSE_FIELDS[1])
            val message = reader.readObject<Message> (RESPONSE_FIELDS[2]) { reader ->
                Message(reader)
            }
            val room = reader.readObject<Room> (RESPONSE_FIELDS[3]) { reader ->
                Room(reader)
            }
            return SubMessageEventFragment(
                __typename = __typename,
                type = MessageEventType.safeValueOf(type),
                message = message,
                room = room
            )
        }

        /**
         * Both invoke and marshaller address these entries by index 0 to 3, so reordering or
         * inserting an entry would misalign reading and writing.
         */
        private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename",
                null, false, null), ResponseField.forEnum("type", "type", null,
                false, null), ResponseField.forObject("message", "message", null,
                false, null), ResponseField.forObject("room", "room", null, false,
                null))

        /**
         * The spreads refer to MessageFragment and ChatRoomFragment, whose own definitions supply
         * the fields selected inside message and room.
         */
        val FRAGMENT_DEFINITION: String = "fragment SubMessageEventFragment on SubMessageEvent {\n" + 
                "  __typename\n" + 
                "  type\n" + 
                "  message {\n" + 
                "    __typename\n" + 
                "    ...MessageFragment\n" + 
                "  }\n" + 
                "  room {\n" + 
                "    __typename\n" + 
                "    ...ChatRoomFragment\n" + 
                "  }\n" + 
                "}"
    }

    /**
     * Wraps the message object, keeping its typename beside the fields parsed by MessageFragment.
     */
    data class Message(
        val __typename: String = "Message",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Fragment fields go into the same writer right after __typename rather than under
                // a nested key, matching how a spread flattens them into the parent object.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            operator fun invoke(reader: ResponseReader): Message {
                val __typename = reader.readString(RESPONSE_FIELDS[0])
                // Fragments reads from the same reader as this object, because the fragment's
                // fields sit at the same level as __typename.
                val fragments = Fragments(reader)
                return Message(
                    __typename = __typename,
                    fragments = fragments
                )
            }

            /**
             * Only the entry at index 0 is read or written here.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                    "__typename", null, false, null), ResponseField.forString(
                    "__typename", "__typename", null, false, null))
        }

        data class Fragments(
            val messageFragment: MessageFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(messageFragment.marshaller())
                }
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // readFragment hands its lambda a reader over the current object, from which
                    // MessageFragment parses its own fields.
                    val messageFragment = reader.readFragment<MessageFragment>(RESPONSE_FIELDS[0]) { reader ->
                        MessageFragment(reader)
                    }
                    return Fragments(
                        messageFragment = messageFragment
                    )
                }

                /**
                 * The type condition names Message as the object type this fragment is read for.
                 */
                private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename",
                        "__typename", listOf(ResponseField.Condition.typeCondition(
                        arrayOf("Message")))))
            }
        }
    }

    /**
     * Same structure as Message, but for the room object, parsed through ChatRoomFragment.
     */
    data class Room(
        val __typename: String = "ChatRoom",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // As in Message, the ChatRoomFragment fields are written flat after __typename.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            operator fun invoke(reader: ResponseReader): Room {
                val __typename = reader.readString(RESPONSE_FIELDS[0])
                // Reads the fragment from the same reader as the room object.
                val fragments = Fragments(reader)
                return Room(
                    __typename = __typename,
                    fragments = fragments
                )
            }

            /**
             * Only the entry at index 0 is read or written here.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                    "__typename", null, false, null), ResponseField.forString(
                    "__typename", "__typename", null, false, null))
        }

        data class Fragments(
            val chatRoomFragment: ChatRoomFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(chatRoomFragment.marshaller())
                }
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // The lambda builds ChatRoomFragment from the reader that readFragment
                    // supplies for this object.
                    val chatRoomFragment = reader.readFragment<ChatRoomFragment>(RESPONSE_FIELDS[0]) { reader ->
                        ChatRoomFragment(reader)
                    }
                    return Fragments(
                        chatRoomFragment = chatRoomFragment
                    )
                }

                /**
                 * The type condition names ChatRoom as the object type this fragment is read for.
                 */
                private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename",
                        "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                        "ChatRoom")))))
            }
        }
    }
}
