/*
 * Defines the PingOnline GraphQL mutation for the Apollo client; it takes no variables and expects
 * one non-null boolean back. The client gets the text, identifier and name to send from
 * queryDocument, operationId and name. The parse methods hand the response to
 * SimpleOperationResponseParser, which reads fields through responseFieldMapper into Data. Data's
 * marshaller writes the same field back, so both directions share one ResponseField definition.
 */
package rw.afrikastream.afrikastream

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

/**
 * Raw data and wrapped data are the same type, which is why wrapData returns its input unchanged.
 */
class PingOnlineMutation : Mutation<PingOnlineMutation.Data, PingOnlineMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun parse(source: BufferedSource): Response<Data> {
    // Only a boolean is read, so the default scalar adapters are enough.
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  data class Data(val pingOnline: Boolean) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeBoolean(RESPONSE_FIELDS[0], pingOnline)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forBoolean("pingOnline", "pingOnline", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Data = Data(
        pingOnline = reader.readBoolean(RESPONSE_FIELDS[0]).also(::checkNotNull)
      )
    }
  }

  companion object {
    const val OPERATION_ID = "5498207194b522c0f4325d9c3ccda804d84429fe3fad72475fc647cdf19325cf"

    /**
     * The minifier collapses the document's whitespace before it is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "mutation PingOnline {\n" +
        "  pingOnline\n" +
        "}"
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PingOnline"
    }
  }
}
