/*
 * Defines a GraphQL mutation that asks the server to change a room's title and returns a nullable
 * boolean result. A ChangeTitleMutation instance holds roomId and title. Its variables object
 * sends both values under the names used in QUERY_DOCUMENT. When a response arrives, parse hands
 * the body to SimpleOperationResponseParser, which builds Data through responseFieldMapper and the
 * reader-based factory.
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

data class ChangeTitleMutation(val roomId: Int, val title: String) :
        Mutation<ChangeTitleMutation.Data, ChangeTitleMutation.Data, Operation.Variables> {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh map on every call, with keys that match the $roomId and $title variables
        // declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["roomId"] = roomId
            result["title"] = title
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes the same two values with typed writers, so roomId goes out as an Int to match
            // the Int! declaration.
            return InputFieldMarshaller { writer ->
                writer.writeInt("roomId", roomId)
                writer.writeString("title", title)
            }
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Returns the value unchanged because this operation uses Data for both its data type
     * parameters.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { reader -> Data(reader) }
    }

    /**
     * changeTitle is nullable because its response field is declared optional.
     */
    data class Data(val changeTitle: Boolean?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeBoolean(RESPONSE_FIELDS[0], changeTitle) }
        }

        companion object {
            /**
             * Lets responseFieldMapper write Data(reader), reading the single field described in
             * RESPONSE_FIELDS.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val changeTitle = reader.readBoolean(RESPONSE_FIELDS[0])
                return Data(changeTitle)
            }

            /**
             * The arguments point to the operation variables by name, not by literal values; the
             * true flag marks the field optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forBoolean("changeTitle", "changeTitle",
                            mapOf<String, Any>(
                                    "roomId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "roomId"),
                                    "title" to mapOf<String, Any>("kind" to "Variable", "variableName" to "title")
                            ), true, null)
            )
        }
    }

    /**
     * Delegates to the overload below, using the default scalar adapters.
     */
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    companion object {
        const val OPERATION_ID = "87bec7260023b7d355eb823b3e9d219a1b38a7a2143acdf575a42b779ff1e14e"

        /**
         * The \$ escapes keep Kotlin from treating these as string templates, so a literal $roomId
         * reaches the query text before it is minified.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation ChangeTitle(\$roomId: Int!, \$title: String!) {\n" +
                        "  changeTitle(roomId: \$roomId, title: \$title)\n" +
                        "}"
        )

        /**
         * The returned name matches the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ChangeTitle"
            }
        }

    }
}
