/*
 * Builds and parses the GraphQL DeleteMessages mutation for the Apollo client, sending a room id
 * and a list of message ids. The constructor values feed the variables object, which exposes them
 * both as a name-to-value map and as a marshaller that writes roomId as an int and msgIds as an
 * int list. On the response side, SimpleOperationResponseParser reads the JSON body and calls
 * responseFieldMapper, which builds Data from the single deleteMessages field. Data can also be
 * written back out through its own marshaller.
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
import com.apollographql.apollo.json.JsonEncodingException
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import java.io.EOFException

data class DeleteMessagesMutation(
  val roomId: Int,
  val msgIds: List<Int>
) : Mutation<DeleteMessagesMutation.Data, DeleteMessagesMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["roomId"] = roomId
      result["msgIds"] = msgIds
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeInt("roomId", roomId)
        // Ids are written in list order; an empty msgIds writes an empty list.
        writer.writeList("msgIds", InputFieldWriter.ListWriter { listItemWriter ->
          msgIds.forEach { item ->
            listItemWriter.writeInt(item)
          }
        })
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * The result type and the data type are the same, so the data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(reader: ResponseReader): Data {
        return Data.invoke(reader)
      }
    }
  }

  /**
   * The default adapters are enough because the mutation uses only the built-in Int scalar.
   */
  @Throws(JsonEncodingException::class, EOFException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT
      )

  @Throws(JsonEncodingException::class, EOFException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  data class Data(
    val deleteMessages: List<Int>?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeList(RESPONSE_FIELDS[0], deleteMessages) { value, listItemWriter ->
          value?.forEach { value_ ->
            listItemWriter.writeInt(value_)
          }
        }
      }
    }

    companion object {
      /**
       * The arguments refer to the operation variables by name rather than holding values, and
       * true marks the field as optional, which matches the nullable List<Int>.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("deleteMessages", "deleteMessages", mapOf<String, Any>(
          "roomId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "roomId"
          ),
          "msgIds" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "msgIds"
          )
        ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            deleteMessages = reader.readList<Int>(RESPONSE_FIELDS[0]) { reader0 ->
            reader0.readInt()!!
          }
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "310e750aa08153672f1ad00bcdb4efcdcd6fcd993a215fecfa199b3f58cce3d8"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation DeleteMessages(${'$'}roomId: Int!, ${'$'}msgIds: [Int!]!) {
      |  deleteMessages(roomId: ${'$'}roomId, msgIds: ${'$'}msgIds)
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DeleteMessages"
    }
  }
}
