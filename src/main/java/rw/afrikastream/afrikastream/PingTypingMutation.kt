/*
 * Defines the PingTyping GraphQL mutation for the Apollo client. Each instance carries one room id
 * and exposes it as the Int variable roomId, while the companion supplies the minified query text,
 * a fixed operation id and the operation name. On a response, parse passes the source to
 * SimpleOperationResponseParser, which calls responseFieldMapper to read the single Boolean field
 * pingTyping into Data. Data's marshaller writes that field back using the same field definition.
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

data class PingTypingMutation(
	val roomId: Int
) : Mutation<PingTypingMutation.Data, PingTypingMutation.Data, Operation.Variables> {
	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun name(): OperationName = OPERATION_NAME

	/**
	 * Built once per instance and skipped by Java serialization. Both the map and the marshaller
	 * write the key roomId, so it must match $roomId in QUERY_DOCUMENT.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any> {
			val result = mutableMapOf<String, Any>()
			result["roomId"] = roomId
			return result
		}

		override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
			writer.writeInt("roomId", roomId)
		}
	}

	override fun variables(): Operation.Variables = variables

	/**
	 * Returns the parsed data unchanged, so callers get Data itself as the result type.
	 */
	override fun wrapData(data: Data?): Data? = data

	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
		Data(reader)
	}

	/**
	 * Delegates to the two-argument overload with the default scalar adapters.
	 */
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
			SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	data class Data(
		val pingTyping: Boolean
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeBoolean(RESPONSE_FIELDS[0], pingTyping)
		}

		companion object {
			/**
			 * This one entry is used for both reading and writing, so index 0 must stay in step
			 * with both. Its argument map binds the server argument room_id to the variable
			 * roomId. The value false marks the field as non-optional, and null means it has no
			 * conditions.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forBoolean(
							"pingTyping",
							"pingTyping",
							mapOf(
									"room_id" to mapOf(
											"kind" to "Variable",
											"variableName" to "roomId"
									)
							),
							false,
							null
					)
			)

			/**
			 * Lets Data(reader) build an instance from a response reader. It is a separate
			 * overload from the constructor because it takes a ResponseReader.
			 */
			operator fun invoke(reader: ResponseReader): Data {
				return Data(
						pingTyping = reader.readBoolean(RESPONSE_FIELDS[0])
				)
			}
		}
	}

	companion object {
		const val OPERATION_ID: String =
				"002f186c085b50fd5dcd89916cfe5d12dcebeb79ff1b965ecdf75328306879e9"

		/**
		 * Minified once when the companion loads. ${'$'} stops Kotlin from treating $roomId as a
		 * string template.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
				"""
				mutation PingTyping(${'$'}roomId: Int!) {
				  pingTyping(room_id: ${'$'}roomId)
				}
				""".trimIndent()
		)

		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "PingTyping"
		}
	}
}
