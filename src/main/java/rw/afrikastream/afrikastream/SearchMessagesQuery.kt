/*
 * Describes a GraphQL query that searches the messages of one room for a term, and turns the JSON
 * response into typed Kotlin objects. A query instance carries roomId and term as variables. It
 * supplies the compacted query text, id and name, and hands a response source to
 * SimpleOperationResponseParser. Reading starts at Data.invoke, which reads the "search" list.
 * Each item goes through SearchObjectReader to Search.invoke, which reads __typename and then
 * calls Fragments.invoke, which passes on to MessageFragment.invoke. Each level's marshaller
 * writes the same shape back out in the same order.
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
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.MessageFragment

data class SearchMessagesQuery(val roomId: Int, val term: String) : Query<SearchMessagesQuery.Data,
        SearchMessagesQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
            put("roomId", roomId)
            put("term", term)
        }

        // roomId is written as an Int and term as a String, which matches the $roomId: Int! and
        // $term: String! declarations in QUERY_DOCUMENT.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeInt("roomId", roomId)
            writer.writeString("term", term)
        }
    }

    override fun variables(): Operation.Variables = variables

    /**
     * The query's raw data type and wrapped data type are both Data, so the parsed data is
     * returned as it is.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data.invoke(responseReader)
    }

    /**
     * This overload always uses ScalarTypeAdapters.DEFAULT. Callers that need their own scalar
     * adapters must use the two-argument parse.
     */
    override fun parse(source: BufferedSource): Response<Data> =
            parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    data class Data(val search: List<Search>) : Operation.Data {
        // The Kotlin type holds non-null Search items, but the ListWriter callback receives a
        // nullable list and nullable items. In that case a null item is written through a null
        // marshaller.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeList(RESPONSE_FIELDS[0], search, ResponseWriter.ListWriter<Search> { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            })
        }

        companion object {
            /**
             * Declares "search" as a non-optional list field whose roomId and term arguments are
             * bound to the operation variables of the same names, with no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forList("search", "search", mapOf("roomId" to mapOf("kind" to
                            "Variable","variableName" to "roomId"),"term" to mapOf("kind" to
                            "Variable","variableName" to "term")),
                            false, null)
            )

            operator
            fun invoke(reader: ResponseReader): Data {
                // Each list element is read as an object through SearchObjectReader, which builds
                // a Search from that element's reader.
                val search: List<Search> = reader.readList<Search>(RESPONSE_FIELDS[0],
                        ResponseReader.ListReader<Search> { listItemReader ->
                            listItemReader.readObject<Search>(SearchObjectReader)
                        })
                return Data(search)
            }
        }
    }

    data class Search(val __typename:String = "Message", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator
            fun invoke(reader: ResponseReader): Search {
                // The !! throws if __typename comes back null, because the field is declared
                // non-optional.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // The fragment fields are read from the same reader as __typename, because
                // ...MessageFragment is spread into the same JSON object rather than nested.
                val fragments = Fragments(reader)
                return Search(__typename, fragments)
            }
        }

        data class Fragments(val messageFragment: MessageFragment) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(messageFragment.marshaller())
            }

            companion object {
                /**
                 * The fragment field carries a type condition on "Message", so the fragment is
                 * tied to objects whose __typename is Message.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", listOf(
                                ResponseField.Condition.typeCondition(arrayOf("Message"))))
                )

                operator
                fun invoke(reader: ResponseReader): Fragments {
                    // The anonymous ObjectReader only passes the reader on to
                    // MessageFragment.invoke.
                    val messageFragment: MessageFragment = reader.readFragment<MessageFragment>(RESPONSE_FIELDS[0], object : ResponseReader.ObjectReader<MessageFragment> {
                        override fun read(reader: ResponseReader): MessageFragment {
                            return MessageFragment.invoke(reader)
                        }
                    })
                    return Fragments(messageFragment)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() for every instance, next to QUERY_DOCUMENT, which is also
         * shared.
         */
        const val OPERATION_ID: String = "bf6711ff4493f934200126c08aab7b434af006700f5395f16d9363480edb7c1f"

        /**
         * The text defines every fragment that MessageFragment reaches through nested spreads, so
         * the server can resolve the whole selection. Minify compacts it once, when the companion
         * object is initialized.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query SearchMessages(\$roomId: Int!, \$term: String!) {\n" +
                        "  search(roomId: \$roomId, term: \$term) {\n" +
                        "    __typename\n" +
                        "    ...MessageFragment\n" +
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
                        "}")

        /**
         * Returns "SearchMessages", the same name that the query declares in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "SearchMessages"
            }
        }
    }
}
