/*
 * Declares a GraphQL subscription named Messages with no variables, whose response carries one
 * optional "messages" object that holds the full SubMessageEventFragment. Parsing hands the source
 * to SimpleOperationResponseParser, which builds the result through responseFieldMapper: Data
 * reads "messages", Messages reads __typename, and Fragments reads the spread fragment from the
 * same object. Marshalling runs the other way: Data writes the "messages" object, Messages writes
 * __typename, and Fragments writes the fragment's own fields into that same object.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.internal.QueryDocumentMinifier
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import rw.afrikastream.afrikastream.fragment.SubMessageEventFragment

/**
 * The same Data type serves as both the parsed and the wrapped result, so no conversion step sits
 * between parsing and the caller.
 */
class MessagesSubscription : Subscription<MessagesSubscription.Data, MessagesSubscription.Data, Operation.Variables> {

    companion object {
        /**
         * operationId() returns this fixed string unchanged.
         */
        const val OPERATION_ID: String = "7bf6c6a28b51d02005245b662df9343d05580f238b2ee2c03e7b0f4a4eaef2e5"
        /**
         * Every fragment the subscription spreads, including those nested inside other fragments,
         * is defined in this one document, because GraphQL rejects a document that spreads an
         * undefined fragment. Minifying removes the indentation and line breaks before the text is
         * sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("subscription Messages {\n  messages {\n    __typename\n    ...SubMessageEventFragment\n  }\n}\nfragment SubMessageEventFragment on SubMessageEvent {\n  __typename\n  type\n  message {\n    __typename\n    ...MessageFragment\n  }\n  room {\n    __typename\n    ...ChatRoomFragment\n  }\n}\nfragment MessageFragment on Message {\n  __typename\n  id\n  user {\n    __typename\n    ...TnnUserFragment\n  }\n  msg\n  type\n  createdAt\n  attachments {\n    __typename\n    ...MessageAttachmentFragment\n  }\n}\nfragment TnnUserFragment on TnnUser {\n  __typename\n  id\n  full_name\n  photo\n  photo_thumb\n}\nfragment MessageAttachmentFragment on MessageAttachment {\n  __typename\n  id\n  mime\n  size\n  url\n  meta {\n    __typename\n    ...MessageAttachmentMetaFragment\n  }\n}\nfragment MessageAttachmentMetaFragment on MessageAttachmentMeta {\n  __typename\n  width\n  height\n  duration\n  screnshots\n  audio_codec\n  video_codec\n  picture_size\n}\nfragment ChatRoomFragment on ChatRoom {\n  __typename\n  id\n  title\n  createdAt\n  is_group\n  is_blocked\n  cntNewMessages\n  lastMessage {\n    __typename\n    ...MessageFragment\n  }\n  members {\n    __typename\n    ...ChatRoomMemberFragment\n  }\n  avatar {\n    __typename\n    ...MessageAttachmentFragment\n  }\n  opponent {\n    __typename\n    ...TnnUserFragment\n  }\n}\nfragment ChatRoomMemberFragment on ChatRoomMember {\n  __typename\n  userId\n  cntNewMessages\n  isStaff\n  tnnUser {\n    __typename\n    ...TnnUserFragment\n  }\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "Messages"
            }
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Because the raw and wrapped types are both Data, this is an identity step, and a null result
     * stays null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * The subscription takes no arguments, so it always returns the shared empty variables object.
     */
    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            /**
             * The parser calls this mapper with a reader positioned at the response data, and
             * construction then cascades down through Messages and Fragments.
             */
            override fun map(responseReader: ResponseReader): Data {
                return Data(responseReader)
            }
        }
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // Uses the default scalar adapters, so any custom scalar that needs its own adapter has to
        // go through the two-argument overload.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    /**
     * messages is nullable because its response field is declared optional, so a null "messages"
     * value in the payload gives Data(messages = null).
     */
    data class Data(val messages: Messages?) : com.apollographql.apollo.api.Operation.Data {
        companion object {
            private val RESPONSE_FIELDS: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(com.apollographql.apollo.api.ResponseField.forObject("messages", "messages", null, true /* optional */, null))
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    messages = reader.readObject(RESPONSE_FIELDS[0], object : ResponseReader.ObjectReader<Messages> {
                        override fun read(reader: ResponseReader): Messages {
                            return Messages(reader)
                        }
                    })
                )
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When messages is null, the safe call passes a null marshaller, so the field
                    // is written as null instead of being skipped.
                    writer.writeObject(RESPONSE_FIELDS[0], messages?.marshaller())
                }
            }
        }

    }

    /**
     * fragments is required, so a Messages value always carries a parsed SubMessageEventFragment
     * alongside its type name.
     */
    data class Messages(val __typename: String = "SubMessageEvent", val fragments: Fragments) {
        companion object {
            private val RESPONSE_FIELDS: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false /* optional */, null), com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false /* optional */, null))
            operator fun invoke(reader: ResponseReader): Messages {
                // The type name is read first from the object; Fragments then reads the fragment's
                // fields from that same object.
                val __typename = reader.readString(RESPONSE_FIELDS[0])
                // Fragment fields sit at the same level as __typename and are not nested, so the
                // same reader is passed on unchanged.
                val fragments = Fragments(reader)
                return Messages(
                    __typename = __typename,
                    fragments = fragments
                )
            }
        }

        override fun toString(): kotlin.String {
            return "Messages(__typename=$__typename, fragments=$fragments)"
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // The writer output mirrors the read path: first the type name, then the
                    // fragment's fields, all inside one object.
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        data class Fragments(val subMessageEventFragment: SubMessageEventFragment) {
            companion object {
                /**
                 * The type condition limits this fragment to objects whose __typename is
                 * SubMessageEvent, which matches the "on SubMessageEvent" clause in the query
                 * document.
                 */
                private val RESPONSE_FIELDS: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(com.apollographql.apollo.api.ResponseField.forFragment("__typename", "__typename", listOf(com.apollographql.apollo.api.ResponseField.Condition.typeCondition(kotlin.arrayOf("SubMessageEvent")))))
                operator fun invoke(reader: ResponseReader): Fragments {
                    val subMessageEventFragment = reader.readFragment<SubMessageEventFragment>(RESPONSE_FIELDS[0], object : ResponseReader.ObjectReader<SubMessageEventFragment> {
                        override fun read(reader: ResponseReader): SubMessageEventFragment {
                            return SubMessageEventFragment(reader)
                        }
                    })
                    return Fragments(
                        subMessageEventFragment = subMessageEventFragment
                    )
                }
            }

            override fun toString(): kotlin.String {
                return "Fragments(subMessageEventFragment=$subMessageEventFragment)"
            }

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // writeFragment merges the fragment's fields into the current object
                        // instead of opening a nested one, matching the way Fragments(reader) read
                        // them.
                        writer.writeFragment(subMessageEventFragment.marshaller())
                    }
                }
            }
        }
    }
}
