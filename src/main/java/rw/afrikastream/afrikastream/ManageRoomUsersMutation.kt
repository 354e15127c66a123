/*
 * Builds a GraphQL mutation that sends a room id plus lists of user ids to add and remove, and
 * reads back one nullable Boolean. The Apollo client gets the query text, name, id and variables
 * from this object. The variables write the three constructor values into the request. The parser
 * maps the manageRoomUsers field into Data through the shared RESPONSE_FIELDS entry, which both
 * reading and writing use at index 0.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource

data class ManageRoomUsersMutation(
  val roomId: Int,
  val add: List<Int?>,
  val remove: List<Int?>
) : Mutation<ManageRoomUsersMutation.Data, ManageRoomUsersMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type, so it passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun parse(source: BufferedSource): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeInt("roomId", roomId)
        writer.writeList("add", object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            // Items are List<Int?>, so null entries are passed to writeInt as they are, keeping
            // list positions.
            for (userId in this@ManageRoomUsersMutation.add) {
               listItemWriter.writeInt(userId)
            }
          }
        })
        writer.writeList("remove", object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            for (userId in remove) listItemWriter.writeInt(userId)
          }
        })
      }
    }

    // Unlike the marshaller, this gives the lists whole rather than writing them item by item.
    override fun valueMap(): Map<String, Any> = mapOf(
      "roomId" to roomId,
      "add" to add,
      "remove" to remove
    )
  }

  data class Data(
    val manageRoomUsers: Boolean?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeBoolean(RESPONSE_FIELDS[0], manageRoomUsers)
    }

    companion object {
      /**
       * Each argument is bound to the operation variable of the same name; true marks the field as
       * nullable, and null means no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forBoolean("manageRoomUsers", "manageRoomUsers", mapOf<String, Any>(
        "roomId" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "roomId"
        ),
        "add" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "add"
        ),
        "remove" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "remove"
        )
        ), true, null)
      )

      /**
       * Called from responseFieldMapper through Data(it); a null field in the response gives a
       * null manageRoomUsers.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          manageRoomUsers = reader.readBoolean(RESPONSE_FIELDS[0])
        )
      }
    }
  }

  @Suppress("unused")
  companion object {
    const val OPERATION_ID: String =
        "1ea7fdbb0f90093065f4db9e9a3743c89812b7c646f165669baabfa45b1a8988"

    /**
     * The ${'$'} pieces produce literal dollar signs, and trimMargin strips the leading bars
     * before minifying. All three variables are required, while list items may be null.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation ManageRoomUsers(${'$'}roomId: Int!, ${'$'}add: [Int]!, ${'$'}remove: [Int]!) {
      |  manageRoomUsers(roomId: ${'$'}roomId, add: ${'$'}add, remove: ${'$'}remove)
      |}
      """.trimMargin()
    )

    /**
     * Must match the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ManageRoomUsers"
    }
  }
}
