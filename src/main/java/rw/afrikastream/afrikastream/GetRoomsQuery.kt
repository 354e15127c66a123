/*
 * Defines a GraphQL query that takes no variables and fetches the list of chat rooms together with
 * a total count. Parsing starts in parse, which hands the source to SimpleOperationResponseParser;
 * that parser reads the response through responseFieldMapper. The mapper builds Data, Data builds
 * GetRooms, and GetRooms builds a Result for each list entry. Each Result reads its own __typename
 * and then passes the same reader to Fragments, which reads the ChatRoomFragment fields. The
 * marshallers walk the same path in reverse when writing. The companion object holds the fixed
 * operation id, the minified query text and the operation name.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.json.JsonEncodingException
import com.apollographql.apollo.response.ScalarTypeAdapters
import java.io.EOFException
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.ChatRoomFragment

class GetRoomsQuery : Query<GetRoomsQuery.Data, GetRoomsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns its argument unchanged, which is why Data is used for both the raw and the wrapped
   * type parameters.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query declares no variables, so it always sends the library's shared empty variables
   * object.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  @Throws(JsonEncodingException::class, EOFException::class)
  override fun parse(source: BufferedSource): Response<Data> {
    // Uses the default scalar adapters, so custom scalar mappings apply only when the two-argument
    // overload is called directly.
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  @Throws(JsonEncodingException::class, EOFException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> {
    // The parser calls back into responseFieldMapper, so every read below starts from this call.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The reader passed in is positioned at the top-level data object, and Data.invoke pulls
   * getRooms from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it)
      }

  data class Data(
    val getRooms: GetRooms
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        // The index must match the single getRooms entry declared in RESPONSE_FIELDS below.
        it.writeObject(RESPONSE_FIELDS[0], getRooms.marshaller())
      }
    }

    companion object {
      /**
       * The false argument marks getRooms as non-optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("getRooms", "getRooms", null, false, null))

      operator fun invoke(reader: ResponseReader): Data = Data(reader.readObject(RESPONSE_FIELDS[0]) {
            GetRooms.invoke(it)
          })
    }
  }

  data class GetRooms(
    val __typename: String = "Rooms",
    val total: Int,
    val results: List<Result>
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        // The writes follow RESPONSE_FIELDS order: 0 is __typename, 1 is total, 2 is results.
        it.writeString(RESPONSE_FIELDS[0], __typename)
        it.writeInt(RESPONSE_FIELDS[1], total)
        // Each room is written as a nested object through its own marshaller, mirroring the
        // readObject call used in invoke.
        it.writeList(RESPONSE_FIELDS[2], results, ResponseWriter.ListWriter { list, listItemWriter ->
          list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        })
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("total", "total", null, false, null),
        ResponseField.forList("results", "results", null, false, null))

      /**
       * The positional arguments map index 0 to __typename, 1 to total and 2 to results, so
       * reordering the array would mismatch the constructor parameters.
       */
      operator fun invoke(reader: ResponseReader): GetRooms = GetRooms(reader.readString(RESPONSE_FIELDS[0]), reader.readInt(RESPONSE_FIELDS[1]), reader.readList(RESPONSE_FIELDS[2]) {
            it.readObject {
              Result.invoke(it)
            }
          })
    }
  }

  data class Result(
    val __typename: String = "ChatRoom",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        // Fragment fields go into the same writer rather than a nested object, because in the
        // response they sit beside __typename at the same level.
        fragments.marshaller().marshal(it)
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): Result {
        // __typename is read before the fragment so that the type condition on the fragment field
        // can be checked against it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])

        // This receives the same reader, not a child reader, for the same reason the marshaller
        // writes fragment fields flat.
        val fragments = Fragments.invoke(reader)
        return Result(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val chatRoomFragment: ChatRoomFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          // writeFragment lets ChatRoomFragment's own marshaller write its fields into this
          // object.
          it.writeFragment(chatRoomFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("ChatRoom"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The lambda gets a reader over the current object, so ChatRoomFragment reads id, title
          // and its other fields directly from it.
          val chatRoomFragment = reader.readFragment<ChatRoomFragment>(RESPONSE_FIELDS[0]) {
              ChatRoomFragment.invoke(it)
            }

          return Fragments(
            chatRoomFragment = chatRoomFragment
          )
        }
      }
    }
  }

  companion object {
    /**
     * operationId returns this fixed string as the identifier of the query.
     */
    const val OPERATION_ID: String =
        "04074779f870d0b13f63b2fdf5e1ffd9b7ac8810526ca5dbd414439491f0e116"

    /**
     * Each fragment that is spread, including ones nested inside other fragments such as
     * TnnUserFragment, needs its definition in this text. Removing one would leave a spread with
     * no matching definition.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query GetRooms {\n" +
          "  getRooms {\n" +
          "    __typename\n" +
          "    total\n" +
          "    results {\n" +
          "      __typename\n" +
          "      ...ChatRoomFragment\n" +
          "    }\n" +
          "  }\n" +
          "}\n" +
          "fragment ChatRoomFragment on ChatRoom {\n" +
          "  __typename\n" +
          "  id\n" +
          "  title\n" +
          "  createdAt\n" +
          "  is_group\n" +
          "  is_blocked\n" +
          "  cntNewMessages\n" +
          "  lastMessage {\n" +
          "    __typename\n" +
          "    ...MessageFragment\n" +
          "  }\n" +
          "  members {\n" +
          "    __typename\n" +
          "    ...ChatRoomMemberFragment\n" +
          "  }\n" +
          "  avatar {\n" +
          "    __typename\n" +
          "    ...MessageAttachmentFragment\n" +
          "  }\n" +
          "  opponent {\n" +
          "    __typename\n" +
          "    ...TnnUserFragment\n" +
          "  }\n" +
          "}\n" +
          "fragment MessageFragment on Message {\n" +
          "  __typename\n" +
          "  id\n" +
          "  user {\n" +
          "    __typename\n" +
          "    ...TnnUserFragment\n" +
          "  }\n" +
          "  msg\n" +
          "  type\n" +
          "  createdAt\n" +
          "  attachments {\n" +
          "    __typename\n" +
          "    ...MessageAttachmentFragment\n" +
          "  }\n" +
          "}\n" +
          "fragment TnnUserFragment on TnnUser {\n" +
          "  __typename\n" +
          "  id\n" +
          "  full_name\n" +
          "  photo\n" +
          "  photo_thumb\n" +
          "}\n" +
          "fragment MessageAttachmentFragment on MessageAttachment {\n" +
          "  __typename\n" +
          "  id\n" +
          "  mime\n" +
          "  size\n" +
          "  url\n" +
          "  meta {\n" +
          "    __typename\n" +
          "    ...MessageAttachmentMetaFragment\n" +
          "  }\n" +
          "}\n" +
          "fragment MessageAttachmentMetaFragment on MessageAttachmentMeta {\n" +
          "  __typename\n" +
          "  width\n" +
          "  height\n" +
          "  duration\n" +
          "  screnshots\n" +
          "  audio_codec\n" +
          "  video_codec\n" +
          "  picture_size\n" +
          "}\n" +
          "fragment ChatRoomMemberFragment on ChatRoomMember {\n" +
          "  __typename\n" +
          "  userId\n" +
          "  cntNewMessages\n" +
          "  isStaff\n" +
          "  tnnUser {\n" +
          "    __typename\n" +
          "    ...TnnUserFragment\n" +
          "  }\n" +
          "}"
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Matches the name after "query" in QUERY_DOCUMENT.
      override fun name(): String = "GetRooms"
    }
  }
}
