/*
 * Converts a GraphQL MessageAttachment selection between Apollo's ResponseReader/ResponseWriter
 * and immutable data classes. The companion invoke reads each scalar and the optional meta object
 * in the RESPONSE_FIELDS order, and marshaller writes them back in that same order. Meta nests a
 * Fragments holder that reads and writes a MessageAttachmentMetaFragment through the same reader
 * or writer as Meta itself. FRAGMENT_DEFINITION holds the GraphQL text these fields mirror.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter

data class MessageAttachmentFragment(
  val __typename: String = "MessageAttachment",
  val id: Int,
  val mime: String,
  val size: Int,
  val url: String,
  val meta: Meta?
) : GraphqlFragment {
  /**
   * Field indexes here must match the RESPONSE_FIELDS positions that invoke reads from, so fields
   * are written back under the same response names.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], mime)
    writer.writeInt(RESPONSE_FIELDS[3], size)
    writer.writeString(RESPONSE_FIELDS[4], url)
    // When meta is null, writeObject receives a null marshaller, which fits the meta field being
    // declared optional.
    writer.writeObject(RESPONSE_FIELDS[5], meta?.marshaller())
  }

  data class Meta(
    val __typename: String = "MessageAttachmentMeta",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragments writes into this same writer rather than a nested object, so the meta fragment's
      // fields sit beside __typename.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val messageAttachmentMetaFragment: MessageAttachmentMetaFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(messageAttachmentMetaFragment.marshaller())
      }

      companion object {
        /**
         * The type condition limits this fragment to objects whose __typename is
         * MessageAttachmentMeta.
         */
        private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("MessageAttachmentMeta")))
            )
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val messageAttachmentMetaFragment = reader.readFragment<MessageAttachmentMetaFragment>(RESPONSE_FIELDS[0]) { reader ->
            MessageAttachmentMetaFragment.invoke(reader)
          }
          return Fragments(
            messageAttachmentMetaFragment = messageAttachmentMetaFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Meta {
        val __typename = reader.readString(RESPONSE_FIELDS[0])
        // Fragments reads from the same reader as Meta, so the fragment's fields come from the
        // meta object itself.
        val fragments = Fragments.invoke(reader)
        return Meta(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("id", "id", null, false, null),
      ResponseField.forString("mime", "mime", null, false, null),
      ResponseField.forInt("size", "size", null, false, null),
      ResponseField.forString("url", "url", null, false, null),
      ResponseField.forObject("meta", "meta", null, true, null)
    )

    /**
     * trimMargin removes each line's indentation up to and including the leading pipe.
     */
    val FRAGMENT_DEFINITION: String = """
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
    """.trimMargin()
    /**
     * Each read uses the field's position in RESPONSE_FIELDS; meta goes through readObject, which
     * hands Meta.invoke a reader scoped to the nested object.
     */
    operator fun invoke(reader: ResponseReader): MessageAttachmentFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])
      val id = reader.readInt(RESPONSE_FIELDS[1])
      val mime = reader.readString(RESPONSE_FIELDS[2])
      val size = reader.readInt(RESPONSE_FIELDS[3])
      val url = reader.readString(RESPONSE_FIELDS[4])
      val meta = reader.readObject<Meta>(RESPONSE_FIELDS[5]) { reader ->
        Meta.invoke(reader)
      }

      return MessageAttachmentFragment(
        __typename = __typename,
        id = id,
        mime = mime,
        size = size,
        url = url,
        meta = meta
      )
    }
  }
}
