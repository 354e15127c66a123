/*
 * Defines the GraphQL subscription "Rooms" in Apollo's generated form. It takes no variables and
 * returns the parsed data unchanged from wrapData. Parsing goes from parse to
 * SimpleOperationResponseParser, then to responseFieldMapper and Data.invoke. From there it
 * descends through Rooms.invoke and Fragments.invoke into SubRoomEventFragment. Each level's
 * marshaller writes the same fields back in the same order, so a Data can be serialized again
 * after it is read.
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
import rw.afrikastream.afrikastream.fragment.SubRoomEventFragment

class RoomsSubscription : Subscription<RoomsSubscription.Data, RoomsSubscription.Data,
        Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // The parser calls this mapper with a reader over the response's data object, and the
        // reader drives Data.invoke for each payload.
        return ResponseFieldMapper { reader -> Data.invoke(reader) }
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // Uses the library's default scalar adapters, so no custom scalar mappings apply to this
        // operation's responses.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> {
        // Reads the JSON from the source and maps it through responseFieldMapper, and the result
        // is wrapped in an Apollo Response.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    /**
     * The default typename only matters when a Rooms is built by hand, because invoke always
     * passes the value read from the response.
     */
    data class Rooms(
        val __typename: String = "SubRoomEvent",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            // Writes __typename first and then the fragment's fields into the same writer, which
            // mirrors invoke reading both from one reader.
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(it)
            }
        }

        data class Fragments(
            val subRoomEventFragment: SubRoomEventFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    subRoomEventFragment.marshaller().let { writer.writeFragment(it) }

                }
            }

            companion object {
                /**
                 * The type condition limits this fragment to objects whose __typename is
                 * SubRoomEvent.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename", "__typename",
                        listOf(ResponseField.Condition.typeCondition(arrayOf("SubRoomEvent")))
                    )

                )

                /**
                 * Reads the SubRoomEventFragment fields from the same object reader that
                 * Rooms.invoke uses, rather than from a nested object.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val subRoomEventFragment =
                        reader.readFragment<SubRoomEventFragment>(RESPONSE_FIELDS[0]) {
                            SubRoomEventFragment.invoke(
                                it
                            )
                        }

                    return Fragments(
                        subRoomEventFragment = subRoomEventFragment
                    )
                }
            }

        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Only the first field descriptor is read, and the fragment data comes from the same
             * reader level.
             */
            operator fun invoke(reader: ResponseReader): Rooms {
                return Rooms(
                    __typename = reader.readString(RESPONSE_FIELDS[0]),
                    fragments = Fragments.invoke(reader)
                )
            }
        }
    }

    data class Data(
        val rooms: Rooms?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                // A null rooms passes a null marshaller, so the field is written as null.
                it.writeObject(RESPONSE_FIELDS[0], rooms?.marshaller())
            }
        }

        companion object {
            /**
             * The rooms field is declared optional, so a null rooms value in the payload yields
             * Data with rooms set to null.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "rooms", "rooms", null,
                    true, null
                )
            )

            operator fun invoke(reader: ResponseReader): RoomsSubscription.Data {
                return Data(
                    rooms = reader.readObject<Rooms>(RESPONSE_FIELDS[0]) {
                        Rooms.invoke(it)
                    }
                )
            }
        }
    }

    companion object {
        const val OPERATION_ID: String =
            "7ac11426b1e16a933504cae4221cd9ab0657374398a850da8b52c78ccd21e932"
        /**
         * Minified once, when the companion is initialized. It must stay consistent with the field
         * descriptors used by every invoke and marshaller above.
         */
        val QUERY_DOCUMENT: String =
            QueryDocumentMinifier.minify(
                """subscription Rooms {
  rooms {
    __typename
    ...SubRoomEventFragment
  }
}
fragment SubRoomEventFragment on SubRoomEvent {
  __typename
  type
  room {
    __typename
    ...SubRoom
  }
}
fragment SubRoom on SubRoom {
  __typename
  id
  title
  createdAt
  is_group
}"""
            )
        /**
         * Matches the operation name declared in the subscription document.
         */
        val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String {
                    return "Rooms"
                }
            }
    }
}
