/*
 * Defines a GraphQL query with no variables that fetches a list of blacklist entries, each holding
 * a blocked user whose fields come from the TnnUserFragment spread. Parsing goes through
 * SimpleOperationResponseParser, which uses responseFieldMapper. Data, GetBlacklist, Blocked_user
 * and Fragments are then each built from a ResponseReader by their companion invoke, from the
 * outermost type inward. Each marshaller walks the same tree back out to a writer. Every
 * companion's RESPONSE_FIELDS array is indexed by position, so reading and writing code must use
 * matching indices.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.TnnUserFragment

@Suppress("NAME_SHADOWING", "PackageName", "unused")
class GetBlacklistQuery : Query<GetBlacklistQuery.Data, GetBlacklistQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is returned unchanged because the query's raw and wrapped data types are the same Data
   * class.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so any scalar in the response is converted by the default
   * adapters only.
   */
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The parser calls this mapper to build the root object, which hands the reader to Data's
   * companion invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  data class Data(
    val getBlacklist: List<GetBlacklist>?
  ) : Operation.Data {
    /**
     * A null getBlacklist is written as a null list, and a null item within the list is written as
     * a null object through it?.marshaller().
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(RESPONSE_FIELDS[0], getBlacklist) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * The list field is marked optional (true), so getBlacklist may be null when the server
       * omits it or returns null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(ResponseField.forList("getBlacklist", "getBlacklist", null, true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          getBlacklist = readList(RESPONSE_FIELDS[0]) { it.readObject<GetBlacklist> { reader -> GetBlacklist(reader) } }
        )
      }
    }
  }

  /**
   * The __typename default applies only to hand-built instances, because invoke always passes the
   * value it reads; blocked_user is declared non-optional.
   */
  data class GetBlacklist (
    val __typename: String = "BlacklistUser",
    val blocked_user: Blocked_user
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], blocked_user.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("blocked_user", "blocked_user", null, false, null))

      operator fun invoke(reader: ResponseReader): GetBlacklist = reader.run {
        GetBlacklist(
          __typename = readString(RESPONSE_FIELDS[0]),
          blocked_user = readObject<Blocked_user>(RESPONSE_FIELDS[1]) { reader -> Blocked_user(reader) }
        )
      }
    }
  }

  data class Blocked_user (
    val __typename: String = "TnnUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields go into the same writer rather than a nested object, mirroring how
      // ...TnnUserFragment merges its fields into blocked_user.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val tnnUserFragment: TnnUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(tnnUserFragment.marshaller())
      }

      companion object {
        /**
         * The type condition on TnnUser means the fragment's fields are read only for objects
         * whose __typename is TnnUser.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TnnUser")))))

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            tnnUserFragment = readFragment<TnnUserFragment>(RESPONSE_FIELDS[0]) { TnnUserFragment(it) }
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = kotlin.arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Only RESPONSE_FIELDS[0] is read here, and Fragments reuses the same reader because the
       * spread fields sit at the same level as __typename.
       */
      operator fun invoke(reader: ResponseReader): Blocked_user = reader.run {
        Blocked_user(
          __typename = readString(RESPONSE_FIELDS[0]),
          fragments = Fragments(reader)
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "21b648fc5841da386ff36e1b0440ac45e8e2aa8cf1f906701f6b203b34ce9228"

    /**
     * trimMargin first strips the leading "|" margins, then minify compacts the text before it is
     * sent as the query document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query GetBlacklist {
      |  getBlacklist {
      |    __typename
      |    blocked_user {
      |      __typename
      |      ...TnnUserFragment
      |    }
      |  }
      |}
      |fragment TnnUserFragment on TnnUser {
      |  __typename
      |  id
      |  full_name
      |  photo
      |  photo_thumb
      |}
      """.trimMargin()
    )

    /**
     * The name matches the operation declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetBlacklist"
    }
  }
}
