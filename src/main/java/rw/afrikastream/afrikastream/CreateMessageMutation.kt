/*
 * Defines the Apollo GraphQL mutation that creates a message in a room and turns the server's
 * reply into typed objects. The four constructor values become the operation's variables, exposed
 * both through an input marshaller and a plain map. The response is read top-down: Data reads the
 * createMessage object, CreateMessage reads its __typename and then Fragments, and Fragments hands
 * the same reader to MessageFragment. Each level's marshaller writes the same fields back out in
 * that nesting. The query text is minified once, in the companion, and shared by every instance.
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
import rw.afrikastream.afrikastream.fragment.MessageFragment

/**
 * The constructor values map one-to-one onto the query's variables; attachments may hold null
 * items, matching the [Int]! type, where only the list itself must be non-null.
 */
data class CreateMessageMutation(
  val roomId: Int,
  val msg: String,
  val type: String,
  val attachments: List<Int?>
) : Mutation<CreateMessageMutation.Data, CreateMessageMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeInt("roomId", roomId)
        writer.writeString("msg", msg)
        writer.writeString("type", type)
        // Items are written in list order, null items included, so the server receives the same
        // sequence, e.g. [3, null, 7].
        writer.writeList("attachments", object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            attachments.forEach { listItemWriter.writeInt(it) }
          }
        })
      }
    }

    // The keys must match the variable names in QUERY_DOCUMENT; attachments is stored as the list
    // itself rather than element by element.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().also { map ->
          map["roomId"] = roomId
          map["msg"] = msg
          map["type"] = type
          map["attachments"] = attachments
        }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data already is the result type, so it is passed through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Both parse overloads reach this mapper through SimpleOperationResponseParser, which calls the
   * Data companion's invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The one-argument overload uses ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  data class Data(
    val createMessage: CreateMessage
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], createMessage.marshaller())
    }

    companion object {
      /**
       * Each argument refers to the operation variable of the same name, so the field's arguments
       * follow the variable values; false marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("createMessage", "createMessage", mapOf<String, Any>(
          "roomId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "roomId"
          ),
          "msg" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "msg"
          ),
          "type" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "type"
          ),
          "attachments" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "attachments"
          )
        ), false, null)
      )

      /**
       * The only field read is createMessage, and its nested reader is handed to the CreateMessage
       * companion.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val createMessage = readObject<CreateMessage>(RESPONSE_FIELDS[0]) { reader ->
            CreateMessage(reader)
          
        }
        Data(
          createMessage = createMessage
        )
      }
    }
  }

  data class CreateMessage(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    /**
     * Fragment fields go into the same writer after __typename, so they sit flat inside the
     * createMessage object rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(messageFragment.marshaller())
      }

      companion object {
        /**
         * The type condition limits this fragment to objects whose __typename is Message.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Message"))
          ))
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment is parsed from the same object's fields; MessageFragment reads its own
          // selection of them.
          val messageFragment = readFragment<MessageFragment>(RESPONSE_FIELDS[0]) { reader ->
              MessageFragment(reader)
            
          }

          Fragments(
            messageFragment = messageFragment
          )
        }
      }
    }

    companion object {
      /**
       * Index 0 supplies the __typename field for both invoke and marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first, and then Fragments reads from this same reader.
       */
      operator fun invoke(reader: ResponseReader): CreateMessage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val fragments = Fragments(reader)

        CreateMessage(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    /**
     * Constant returned by operationId(), kept next to the query text it belongs to.
     */
    const val OPERATION_ID: String =
        "82916d0fc783017c56ad98ad4883534c68447a904bdb0ceef48004ac37a1e56e"

    /**
     * Every fragment reached from MessageFragment, down to the attachment meta, is included so the
     * document is self-contained. The ${'$'} form puts a literal dollar sign into the raw string,
     * and trimMargin removes the leading margin bars before minifying.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation CreateMessage(${'$'}roomId: Int!, ${'$'}msg: String!, ${'$'}type: String!, ${'$'}attachments: [Int]!) {
          |  createMessage(roomId: ${'$'}roomId, msg: ${'$'}msg, type: ${'$'}type, attachments: ${'$'}attachments) {
          |    __typename
          |    ...MessageFragment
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
     * The name matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateMessage"
    }
  }
}
