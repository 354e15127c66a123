/*
 * Defines a GraphQL mutation that creates a chat room from a title and a list of user ids, and
 * turns the server's reply into typed objects. The outer class supplies the operation text, id,
 * name and variables. parse sends the response through SimpleOperationResponseParser, which starts
 * at responseFieldMapper and builds Data, then CreateRoom, then Fragments, and finally
 * ChatRoomFragment from the reader it is given. Each nested class also carries a marshaller that
 * writes the same shape back out in the same field order. The companion constants are built once
 * and shared by every instance.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.InputFieldWriter
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.ChatRoomFragment

/**
 * These constructor values are the operation's only inputs. Because this is a data class,
 * equality, hashing and toString use only title and users, never the variables object below.
 */
data class CreateRoomMutation(
    val title: String,
    val users: List<Int>
) : Mutation<CreateRoomMutation.Data, CreateRoomMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
            // These keys are the same names that Data's RESPONSE_FIELDS and QUERY_DOCUMENT refer
            // to as variables, so renaming one side alone breaks the link.
            override fun valueMap(): Map<String, Any> = mapOf("title" to title, "users" to users)

            override fun marshaller() = object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("title", title)
                    // Users are written as a list of ints in list order. An empty list writes an
                    // empty list, and duplicate ids are written as given.
                    writer.writeList("users", object : InputFieldWriter.ListWriter {
                        override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                            users.forEach { listItemWriter.writeInt(it) }
                        }
                    })
                }
            }
        }

    /**
     * Returns a fixed companion constant that does not change with title or users.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data and the wrapped type are the same type parameter here, so the value passes through
     * unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data = Data(reader)
    }

    /**
     * This convenience overload falls back to the default scalar adapters.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source,
            ScalarTypeAdapters.DEFAULT)

    /**
     * The parser reads the body with this operation's responseFieldMapper, so the returned data is
     * built through Data(reader).
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * __typename defaults to ChatRoom, the type named by the fragment's condition. When the object
     * is read from a response, it holds whatever the reader returned instead.
     */
    data class CreateRoom(
        val __typename: String = "ChatRoom",
        val fragments: Fragments
    ) {
        // Writes __typename first and then lets the fragment write its own fields onto the same
        // writer, following the read order in invoke.
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }

        data class Fragments(
            val chatRoomFragment: ChatRoomFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(chatRoomFragment.marshaller())
                    }
                }

            companion object {
                /**
                 * The type condition ties this fragment read to objects of type ChatRoom, matching
                 * the "fragment ChatRoomFragment on ChatRoom" declaration in QUERY_DOCUMENT.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ChatRoom")))))

                operator fun invoke(reader: ResponseReader): Fragments {
                        // Uses the same reader that CreateRoom received, so the fragment's fields
                        // come from the createRoom object itself rather than from a nested object.
                        val chatRoomFragment = reader.readFragment<ChatRoomFragment>(RESPONSE_FIELDS[0],
                                object : ResponseReader.ObjectReader<ChatRoomFragment> {
                                    override fun read(reader: ResponseReader): ChatRoomFragment = ChatRoomFragment(reader)
                                })
                        return Fragments(
                                chatRoomFragment = chatRoomFragment)
                    }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null))

            /**
             * Order matters here: __typename is read with the first field before Fragments takes
             * over the same reader.
             */
            operator fun invoke(reader: ResponseReader): CreateRoom {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])
                    val fragments = Fragments(reader)
                    return CreateRoom(
                            __typename = __typename,
                            fragments = fragments)
                }
        }
    }

    data class Data(
        val createRoom: CreateRoom
    ) : Operation.Data {
        /**
         * Writes createRoom under its own key with the nested marshaller, the reverse of invoke
         * below.
         */
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(RESPONSE_FIELDS[0], createRoom.marshaller())
                }
            }

        companion object {
            /**
             * Declares createRoom as a non-null object field whose title and users arguments are
             * variables named title and users, the same keys as valueMap.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("createRoom", "createRoom", mapOf(Pair("title", mapOf(Pair("kind", "Variable"), Pair("variableName", "title"))), Pair("users", mapOf(Pair("kind", "Variable"), Pair("variableName", "users")))), false, null))

            operator fun invoke(reader: ResponseReader): Data {
                    // The ObjectReader receives a reader positioned on the createRoom object and
                    // builds CreateRoom from it.
                    val createRoom = reader.readObject<CreateRoom>(RESPONSE_FIELDS[0],
                            object : ResponseReader.ObjectReader<CreateRoom> {
                                override fun read(reader: ResponseReader): CreateRoom = CreateRoom(reader)
                            })
                    return Data(
                            createRoom = createRoom)
                }
        }
    }

    companion object {
        const val OPERATION_ID: String =
                "7fa61e9af15d4e4b3bde66189bba0a71b9fedd006ef78c9d21e1878f9155e7d3"

        /**
         * Minified once, when the companion is initialised. ${'$'} inserts a literal dollar sign
         * so that Kotlin does not treat $title as a string template. The text declares title as a
         * non-null String and users as a non-null list of non-null Ints. It also defines every
         * fragment that ChatRoomFragment spreads, directly or through other fragments, in the same
         * document.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation CreateRoom(${'$'}title: String!, ${'$'}users:" +
                " [Int!]!) {\n"+
                "  createRoom(title: ${'$'}title, users: ${'$'}users) {\n"+
                "    __typename\n"+
                "    ...ChatRoomFragment\n"+
                "  }\n"+
                "}\n"+
                "fragment ChatRoomFragment on ChatRoom {\n"+
                "  __typename\n"+
                "  id\n"+
                "  title\n"+
                "  createdAt\n"+
                "  is_group\n"+
                "  is_blocked\n"+
                "  cntNewMessages\n"+
                "  lastMessage {\n"+
                "    __typename\n"+
                "    ...MessageFragment\n"+
                "  }\n"+
                "  members {\n"+
                "    __typename\n"+
                "    ...ChatRoomMemberFragment\n"+
                "  }\n"+
                "  avatar {\n"+
                "    __typename\n"+
                "    ...MessageAttachmentFragment\n"+
                "  }\n"+
                "  opponent {\n"+
                "    __typename\n"+
                "    ...TnnUserFragment\n"+
                "  }\n"+
                "}\n"+
                "fragment MessageFragment on Message {\n"+
                "  __typename\n"+
                "  id\n"+
                "  user {\n"+
                "    __typename\n"+
                "    ...TnnUserFragment\n"+
                "  }\n"+
                "  msg\n"+
                "  type\n"+
                "  createdAt\n"+
                "  attachments {\n"+
                "    __typename\n"+
                "    ...MessageAttachmentFragment\n"+
                "  }\n"+
                "}\n"+
                "fragment TnnUserFragment on TnnUser {\n"+
                "  __typename\n"+
                "  id\n"+
                "  full_name\n"+
                "  photo\n"+
                "  photo_thumb\n"+
                "}\n"+
                "fragment MessageAttachmentFragment on MessageAttachment {\n"+
                "  __typename\n"+
                "  id\n"+
                "  mime\n"+
                "  size\n"+
                "  url\n"+
                "  meta {\n"+
                "    __typename\n"+
                "    ...MessageAttachmentMetaFragment\n"+
                "  }\n"+
                "}\n"+
                "fragment MessageAttachmentMetaFragment on MessageAttachmentMeta {\n"+
                "  __typename\n"+
                "  width\n"+
                "  height\n"+
                "  duration\n"+
                "  screnshots\n"+
                "  audio_codec\n"+
                "  video_codec\n"+
                "  picture_size\n"+
                "}\n"+
                "fragment ChatRoomMemberFragment on ChatRoomMember {\n"+
                "  __typename\n"+
                "  userId\n"+
                "  cntNewMessages\n"+
                "  isStaff\n"+
                "  tnnUser {\n"+
                "    __typename\n"+
                "    ...TnnUserFragment\n"+
                "  }\n"+
                "}")

        /**
         * Returns CreateRoom, the same name the mutation carries in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CreateRoom"
        }
    }
}
