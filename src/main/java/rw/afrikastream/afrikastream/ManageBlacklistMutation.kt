/*
 * Defines a GraphQL mutation that sends two lists of integers, add and remove, to the
 * manageBlacklist field and reads back a nullable Boolean. The same two lists reach the request in
 * two ways: through the variables map, and through a marshaller that writes each list item by
 * item. SimpleOperationResponseParser parses the reply, using responseFieldMapper to build Data
 * from the single field described in RESPONSE_FIELDS.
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

data class ManageBlacklistMutation(
  val add: List<Int>,
  val remove: List<Int>
) : Mutation<ManageBlacklistMutation.Data, ManageBlacklistMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // These keys must match the $add and $remove names in QUERY_DOCUMENT, or the server cannot
    // bind the arguments.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("add", add)

      put("remove", remove)

    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Items are written one Int at a time in list order, so duplicates are sent as they are.
        writer.writeList("add", object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            this@ManageBlacklistMutation.add.forEach { listItemWriter.writeInt(it) }
          }
        })

        writer.writeList("remove", object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            this@ManageBlacklistMutation.remove.forEach { listItemWriter.writeInt(it) }
          }
        })

      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The wrapped type and the data type are the same, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Uses the default scalar adapters, because this operation has no custom scalars.
   */
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  data class Data(
    val manageBlacklist: Boolean?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeBoolean(RESPONSE_FIELDS[0], manageBlacklist)
    }

    companion object {
      /**
       * The response name and the field name are both manageBlacklist. Its arguments point at the
       * add and remove variables, and true marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forBoolean("manageBlacklist", "manageBlacklist", mapOf<String, Any> (
          "add" to mapOf<String, Any> ("kind" to "Variable", "variableName" to "add"),
          "remove" to mapOf<String, Any> ("kind" to "Variable", "variableName" to "remove")), true, null)
      )

      /**
       * Reads index 0, the same descriptor the marshaller writes, so reading and writing stay in
       * step.
       */
      operator fun invoke(reader: ResponseReader): Data = with(reader) {
        Data(readBoolean(RESPONSE_FIELDS[0]))
      }
    }
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ManageBlacklist"
    }

    const val OPERATION_ID: String =
        "6111ddf77792c4b2c910a6b30b0024c831f900f401053e9c27c4c82ea08419bb"

    /**
     * The backslashes stop Kotlin from treating $add and $remove as string templates. The minifier
     * then compacts the whitespace in the document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "mutation ManageBlacklist(\$add: [Int]!, \$remove: [Int]!) {\n"
          + "  manageBlacklist(add: \$add, remove: \$remove)\n"
          + "}"
    )
  }
}
