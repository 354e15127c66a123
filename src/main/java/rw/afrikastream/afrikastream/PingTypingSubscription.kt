/*
 * Defines a GraphQL subscription with no variables whose result is a pingTyping object holding a
 * user, a room id and an expiry time typed as the UNIX custom scalar. When a payload arrives,
 * parse hands the stream to SimpleOperationResponseParser, which calls responseFieldMapper to
 * build Data; Data reads PingTyping, PingTyping reads User, and User reads its TnnUserFragment
 * through Fragments. Each class keeps a companion array of ResponseField descriptors that its
 * reader and its marshaller both index by position. The marshallers walk the same tree in reverse,
 * writing each field back out to a ResponseWriter.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.TnnUserFragment
import rw.afrikastream.afrikastream.type.CustomType

class PingTypingSubscription : Subscription<PingTypingSubscription.Data, PingTypingSubscription.Data, Operation.Variables> {

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * The wrapped type and the data type are the same class here, so the parsed Data is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Delegates to the two-argument overload with ScalarTypeAdapters.DEFAULT, so any adapter a
     * caller supplies for the UNIX scalar is only used through the other overload.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The parser calls this with the root reader; Data(it) resolves to the companion's invoke
     * operator, not the constructor.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    data class Data(
            val pingTyping: PingTyping
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(`$responseFields`[0], pingTyping.marshaller())
        }

        companion object {
            /**
             * The reader and the marshaller both use index 0, so both sides refer to the same
             * pingTyping descriptor.
             */
            private val `$responseFields`: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("pingTyping", "pingTyping", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                // The !! throws a NullPointerException if the payload has no pingTyping object,
                // even though the descriptor marks the field as non-null.
                return Data(
                        pingTyping = reader.readObject(`$responseFields`[0], object : ResponseReader.ObjectReader<PingTyping> {
                            override fun read(reader: ResponseReader): PingTyping {
                                return PingTyping(reader)
                            }
                        })!!
                )
            }
        }
    }

    /**
     * The __typename default applies only when the class is built in code; the reader always
     * passes the value it read from the payload.
     */
    data class PingTyping(
            val __typename: String = "pingTypingSub",
            val user: User,
            val room_id: Int,
            val valid_until_utc: Long
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(`$responseFields`[0], __typename)
            writer.writeObject(`$responseFields`[1], user.marshaller())
            writer.writeInt(`$responseFields`[2], room_id)
            // The cast holds because index 3 is built with forCustomType, and writeCustom takes
            // only a CustomTypeField.
            writer.writeCustom(`$responseFields`[3] as ResponseField.CustomTypeField, valid_until_utc)
        }

        companion object {
            /**
             * The order is __typename, user, room_id, valid_until_utc, matching the query's
             * selection; the reader and the marshaller both rely on these positions, so adding a
             * field means updating both.
             */
            private val `$responseFields`: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("user", "user", null, false, null),
                    ResponseField.forInt("room_id", "room_id", null, false, null),
                    ResponseField.forCustomType("valid_until_utc", "valid_until_utc", null, false, CustomType.UNIX, null)
            )

            operator fun invoke(reader: ResponseReader): PingTyping {
                val __typename = reader.readString(`$responseFields`[0])
                val user = reader.readObject(`$responseFields`[1], object : ResponseReader.ObjectReader<User> {
                    override fun read(reader: ResponseReader): User {
                        return User(reader)
                    }
                })
                val room_id = reader.readInt(`$responseFields`[2])
                // The value is assigned to Long here, so the adapter used for CustomType.UNIX has
                // to produce a Long.
                val valid_until_utc = reader.readCustomType<Long>(`$responseFields`[3] as ResponseField.CustomTypeField)
                // Each !! throws a NullPointerException if that field was absent or null in the
                // payload, so a partial pingTyping fails the whole parse.
                return PingTyping(
                        __typename = __typename!!,
                        user = user!!,
                        room_id = room_id!!,
                        valid_until_utc = valid_until_utc!!
                )
            }
        }
    }

    data class User(
            val __typename: String = "TnnUser",
            val fragments: Fragments
    ) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(`$responseFields`[0], __typename)
            // The fragment writes into the same writer as the user, so its fields land at the
            // user's own level rather than in a nested object.
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
                val tnnUserFragment: TnnUserFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(tnnUserFragment.marshaller())
            }

            companion object {
                private val `$responseFields`: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TnnUser"))))
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            tnnUserFragment = reader.readFragment(`$responseFields`[0], object : ResponseReader.ObjectReader<TnnUserFragment> {
                                override fun read(reader: ResponseReader): TnnUserFragment {
                                    return TnnUserFragment(reader)
                                }
                            })!!
                    )
                }
            }
        }

        companion object {
            private val `$responseFields`: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): User {
                val __typename = reader.readString(`$responseFields`[0])
                // Fragments reads from the same reader as the user, because the fragment's fields
                // sit directly inside the user object in the response.
                val fragments = User.Fragments.invoke(reader)
                return User(
                        __typename = __typename!!,
                        fragments = fragments
                )
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "9989b7b72368648b22f6fc7d3992c27726cf6691ba13aea25786137de7330cdd"

        /**
         * The fragment definition is placed after the subscription because the user selection
         * spreads ...TnnUserFragment; the minifier compacts the whitespace of the text that is
         * sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "subscription PingTypingSubscription {\n" +
                        "  pingTyping {\n" +
                        "    __typename\n" +
                        "    user {\n" +
                        "      __typename\n" +
                        "      ...TnnUserFragment\n" +
                        "    }\n" +
                        "    room_id\n" +
                        "    valid_until_utc\n" +
                        "  }\n" +
                        "}\n" +
                        "fragment TnnUserFragment on TnnUser {\n" +
                        "  __typename\n" +
                        "  id\n" +
                        "  full_name\n" +
                        "  photo\n" +
                        "  photo_thumb\n" +
                        "}"
        )

        /**
         * The name() method of PingTypingSubscription returns this fixed name.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "PingTypingSubscription"
        }
    }
}
