/*
 * Defines a GraphQL subscription with no variables that asks the server for a pingOnline object
 * holding a type name, a user id and an expiry time. The runtime reads a response by calling
 * parse, which hands the JSON source and this operation to SimpleOperationResponseParser. The
 * parser builds Data through responseFieldMapper, and Data reads the nested object through
 * PingOnline.invoke. Each class keeps a RESPONSE_FIELDS array whose indexes its reader and its
 * marshaller share, so both follow the same field order.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.json.JsonEncodingException
import com.apollographql.apollo.response.ScalarTypeAdapters

import java.io.EOFException

import okio.BufferedSource

import rw.afrikastream.afrikastream.type.CustomType

class PingOnlineSubscription : Subscription<PingOnlineSubscription.Data, PingOnlineSubscription.Data, Operation.Variables> {

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * Data is both the raw and the wrapped result type, so it passes through unchanged, null
     * included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    @Throws(JsonEncodingException::class, EOFException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(JsonEncodingException::class, EOFException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
            = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val pingOnline: PingOnline) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            // Writes pingOnline back under the same field used for reading, producing a nested
            // object.
            return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], pingOnline.marshaller()) }
        }

        companion object {

            private val RESPONSE_FIELDS = arrayOf<ResponseField>(ResponseField.forObject("pingOnline", "pingOnline", null, false, null))

            operator fun invoke(reader: ResponseReader): Data {
                // PingOnline.invoke runs on the nested object's reader, so it sees only
                // pingOnline's own fields.
                val pingOnline = reader.readObject<PingOnline>(RESPONSE_FIELDS[0], object : ResponseReader.ObjectReader<PingOnline> {
                    override fun read(reader: ResponseReader): PingOnline = PingOnline.invoke(reader)
                })
                return Data(pingOnline)
            }
        }
    }

    /**
     * The default is unused by invoke, which always passes the server's __typename.
     */
    data class PingOnline(val __typename: String = "pingOnlineSub", val user_id: Int, val valid_until_utc: Long) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], user_id)
                // The cast holds because index 2 was built with forCustomType, so the Long is
                // encoded through the CustomType.UNIX adapter.
                writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, valid_until_utc)
            }
        }

        companion object {

            /**
             * invoke and marshaller both read these by position 0 to 2, so adding or reordering a
             * field means updating every index.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                                                  ResponseField.forInt("user_id", "user_id", null, false, null),
                                                  ResponseField.forCustomType("valid_until_utc", "valid_until_utc", null, false, CustomType.UNIX, null))

            operator fun invoke(reader: ResponseReader): PingOnline {
                val __typename = reader.readString(RESPONSE_FIELDS[0])
                val user_id = reader.readInt(RESPONSE_FIELDS[1])
                // The decoded value is taken as Long, so the adapter for CustomType.UNIX must
                // yield a Long.
                val valid_until_utc = reader.readCustomType<Long>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
                return PingOnline(__typename, user_id, valid_until_utc)
            }
        }
    }

    companion object {
        const val OPERATION_ID = "4e8bd9429bb4115c91e7c7aa5c6a2854903d4bb2d0aa6da5a8b67d7c25d800ce"
        /**
         * Minified once when the companion loads; its field names must match the response names in
         * RESPONSE_FIELDS for reading to find them.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
                "subscription PingOnlineSubscription {\n" + "  pingOnline {\n" + "    __typename\n" + "    user_id\n"
                + "    valid_until_utc\n" + "  }\n" + "}")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "PingOnlineSubscription"
        }
    }
}
