/*
 * Defines a paged GraphQL query that fetches the messages of one room, built on the Apollo client
 * runtime. The query object supplies the minified document text, a fixed operation id and the
 * room, cursor and limit variables. When a response arrives, parse hands it to
 * SimpleOperationResponseParser, and responseFieldMapper turns it into Data. Data,
 * GetRoomMessages, Result and Fragments each pair a reader-taking invoke, which builds the object,
 * with a marshaller that writes it back out using the same field descriptors. Each level indexes
 * its own RESPONSE_FIELDS array, so reading and writing must keep those positions in step.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.MessageFragment

data class GetRoomMessagesQuery(
    val room: Int,
    val cursor: Int,
    val limit: Int
) : Query<GetRoomMessagesQuery.Data, GetRoomMessagesQuery.Data, Operation.Variables> {
  /**
   * Returns the document built once in the companion, so every instance and every call yields the
   * same string.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The query's raw data type and its wrapped type are both Data, so the value passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Builds Data from a reader positioned at the response's data object, through the companion
   * invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Uses the default scalar adapters and delegates to the overload below, which does the actual
   * parsing.
   */
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Built once per instance as an anonymous object that reads the constructor properties, so its
   * map and marshaller always reflect room, cursor and limit.
   */
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // Keys match the variable names declared in the document; for example
      // GetRoomMessagesQuery(7, 0, 20) yields room=7, cursor=0, limit=20.
      val result = mutableMapOf<String, Any?>()
      result["room"] = room
      result["cursor"] = cursor
      result["limit"] = limit
      return result
    }

    // Writes the same three values as Ints, matching the Int! types the document declares.
    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller { writer ->
          writer.writeInt("room", room)
          writer.writeInt("cursor", cursor)
          writer.writeInt("limit", limit)
        }
  }

  data class Data(
    val getRoomMessages: GetRoomMessages
  ) : Operation.Data {
    /**
     * Writes the single root field with the same descriptor that invoke reads it by.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], getRoomMessages.marshaller())
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val getRoomMessages = readObject<GetRoomMessages>(RESPONSE_FIELDS[0]) { reader ->
          GetRoomMessages(reader)
        }
        Data(getRoomMessages)
      }

      /**
       * Each argument is bound to a query variable by name (kind Variable) rather than to a
       * literal, and the false flag marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("getRoomMessages", "getRoomMessages", mapOf(
          "room" to mapOf(
            "kind" to "Variable",
            "variableName" to "room"
          ),
          "cursor" to mapOf(
            "kind" to "Variable",
            "variableName" to "cursor"
          ),
          "limit" to mapOf(
            "kind" to "Variable",
            "variableName" to "limit"
          )
        ), false, null)
      )
    }
  }

  /**
   * __typename has a default, so a caller building an instance by hand need not pass it.
   */
  data class GetRoomMessages(
    val __typename: String = "RoomMessages",
    val results: List<Result>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each Result is written as one list item through its own marshaller, in list order.
      writer.writeList(RESPONSE_FIELDS[1], results) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value?.marshaller())
          }
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): GetRoomMessages = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        // Each list item is read as an object through Result's invoke, so the list keeps the
        // server's order.
        val results = readList<Result>(RESPONSE_FIELDS[1]) { reader: ResponseReader.ListItemReader ->
          reader.readObject<Result> { reader ->
            Result(reader)
          }
        }
        GetRoomMessages(__typename, results)
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("results", "results", null, false, null)
      )
    }
  }

  data class Result(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are written into the same writer as __typename, not nested under a key,
      // because a fragment spread merges its fields into the enclosing object.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Result = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        // Reads from the same reader rather than a nested object, because the fragment's fields
        // sit beside __typename in each result.
        val fragments = Fragments(reader)
        Result(__typename, fragments)
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(messageFragment.marshaller())
      }

      companion object {
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The descriptor carries a Message type condition, and the lambda builds MessageFragment
          // from this same reader.
          val messageFragment = readFragment(RESPONSE_FIELDS[0],
              { reader: ResponseReader -> MessageFragment(reader) })
          Fragments(messageFragment)
        }

        /**
         * The condition lists Message, matching the type named in "fragment MessageFragment on
         * Message".
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Message"))
          ))
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId for every instance, whatever the variables.
     */
    const val OPERATION_ID: String =
        "8679b8925fa8034cc6d2ee8970140ccddd90c918c2f606f220a79a15e3f77fb7"

    /**
     * trimMargin strips the | margins before minify runs, and ${'$'} yields a literal $ so $room
     * and the other variables are not read as Kotlin templates. All four fragment definitions must
     * be present, because MessageFragment spreads TnnUserFragment and MessageAttachmentFragment,
     * and the latter spreads MessageAttachmentMetaFragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query GetRoomMessages(${'$'}room: Int!, ${'$'}cursor: Int!, ${'$'}limit: Int!) {
          |  getRoomMessages(room: ${'$'}room, cursor: ${'$'}cursor, limit: ${'$'}limit) {
          |    __typename
          |    results {
          |      __typename
          |      ...MessageFragment
          |    }
          |  }
          |}
          |fragment MessageFragment on Message {
          |  __typename
          |  id
          |  user {
          |    __typename
          |    ...TnnUserFragment
          |  }
          |  msg
          |  type
          |  createdAt
          |  attachments {
          |    __typename
          |    ...MessageAttachmentFragment
          |  }
          |}
          |fragment TnnUserFragment on TnnUser {
          |  __typename
          |  id
          |  full_name
          |  photo
          |  photo_thumb
          |}
          |fragment MessageAttachmentFragment on MessageAttachment {
          |  __typename
          |  id
          |  mime
          |  size
          |  url
          |  meta {
          |    __typename
          |    ...MessageAttachmentMetaFragment
          |  }
          |}
          |fragment MessageAttachmentMetaFragment on MessageAttachmentMeta {
          |  __typename
          |  width
          |  height
          |  duration
          |  screnshots
          |  audio_codec
          |  video_codec
          |  picture_size
          |}
          """.trimMargin()
        )

    /**
     * name() returns the same name the document gives the query.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "GetRoomMessages"
    }
  }
}
