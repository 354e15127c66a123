/*
 * Converts a GraphQL Message selection to and from Kotlin objects through the Apollo response API.
 * Reading starts at the companion invoke, which pulls each field from a ResponseReader by its
 * index in RESPONSE_FIELDS. It hands the nested user and each attachment to User and Attachment,
 * which read their named fragment through their own Fragments holder. Writing runs the same path
 * in reverse, with each marshaller writing its own fields and then calling its children's
 * marshallers. FRAGMENT_DEFINITION holds the query text that the field tables mirror.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import rw.afrikastream.afrikastream.type.CustomType

/**
 * id, user, msg and createdAt are declared non-optional in the field table, while type and
 * attachments are optional and hold null when absent.
 */
data class MessageFragment(
  val __typename: String = "Message",
  val id: Int,
  val user: User,
  val msg: String,
  val type: String?,
  val createdAt: Long,
  val attachments: List<Attachment?>?
) : GraphqlFragment {
  /**
   * Fields are addressed by index, so this marshaller, invoke and the RESPONSE_FIELDS array must
   * keep the same order; reordering only the array would pair values with the wrong fields.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeInt(RESPONSE_FIELDS[1], id)
    it.writeObject(RESPONSE_FIELDS[2], user.marshaller())
    it.writeString(RESPONSE_FIELDS[3], msg)
    it.writeString(RESPONSE_FIELDS[4], type)
    // The cast is needed because writeCustom takes a CustomTypeField, and index 5 is built with
    // forCustomType as UNIX, which is read back as a Long.
    it.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, createdAt)
    // A null list is written as null, and a null element is written as a null object so positions
    // are kept; for example, [a, null] yields two entries.
    it.writeList(RESPONSE_FIELDS[6], attachments, { list: List<Attachment?>?, listItemWriter: ResponseWriter.ListItemWriter ->
        list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        })
  }

  data class User(
    val __typename: String = "TnnUser",
    val fragments: Fragments
  ) {
    /**
     * After __typename, the fragment's fields go into the same writer rather than a nested object,
     * matching the ...TnnUserFragment spread inside user.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The fragment is read from the same reader as __typename, so its fields come from the user
       * object itself.
       */
      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments.invoke(reader)
        return User(__typename, fragments)
      }
    }

    data class Fragments(
      val tnnUserFragment: TnnUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(tnnUserFragment.marshaller())
      }

      companion object {
        /**
         * The type condition limits the spread to objects whose __typename is "TnnUser".
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
                  ResponseField.Condition.typeCondition(
                      arrayOf("TnnUser")
                  )
              ))
        )

        /**
         * The result goes straight to a constructor that requires a non-null TnnUserFragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val tnnUserFragment =
              reader.readFragment<TnnUserFragment>(RESPONSE_FIELDS[0]) { reader -> TnnUserFragment(reader) }

          return Fragments(tnnUserFragment)
        }
      }
    }
  }

  /**
   * Same shape as User, with a spread of MessageAttachmentFragment on MessageAttachment objects.
   */
  data class Attachment(
    val __typename: String = "MessageAttachment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Attachment {
        val __typename = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments.invoke(reader)
        return Attachment(__typename, fragments)
      }
    }

    data class Fragments(
      val messageAttachmentFragment: MessageAttachmentFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(messageAttachmentFragment.marshaller())
      }

      companion object {
        /**
         * The type condition limits the spread to objects whose __typename is "MessageAttachment".
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
                  ResponseField.Condition.typeCondition(
                      arrayOf("MessageAttachment")
                  )
              ))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val messageAttachmentFragment =
              reader.readFragment<MessageAttachmentFragment>(RESPONSE_FIELDS[0]) { reader ->
                    MessageAttachmentFragment(reader)
                  }

          return Fragments(messageAttachmentFragment)
        }
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("id", "id", null, false, null),
      ResponseField.forObject("user", "user", null, false, null),
      ResponseField.forString("msg", "msg", null, false, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.UNIX, null),
      ResponseField.forList("attachments", "attachments", null, true, null)
    )

    /**
     * The selection order here matches RESPONSE_FIELDS; the spreads name TnnUserFragment and
     * MessageAttachmentFragment, so their definitions have to be sent with any query using this
     * text.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment MessageFragment on Message {\n  " +
        "__typename\n  " +
        "id\n  " +
        "user {\n    " +
        "__typename\n    " +
        "...TnnUserFragment\n  " +
        "}\n  " +
        "msg\n  " +
        "type\n  " +
        "createdAt\n  " +
        "attachments {\n    " +
        "__typename\n    " +
        "...MessageAttachmentFragment\n  " +
        "}\n" +
        "}"

    /**
     * Each read uses the same index as the matching write in marshaller, so the order of the two
     * must stay in step.
     */
    operator fun invoke(reader: ResponseReader): MessageFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])
      val id = reader.readInt(RESPONSE_FIELDS[1])
      val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
        User(reader)
      }
      val msg = reader.readString(RESPONSE_FIELDS[3])
      val type = reader.readString(RESPONSE_FIELDS[4])
      val createdAt = reader.readCustomType<Long>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
      // Each list item is read as an object through the item reader, so a null attachments field
      // gives a null list.
      val attachments = reader.readList<Attachment>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment(reader)
        }
      }
      // __typename is passed as read, so the class's default values apply only when the class is
      // built directly.
      return MessageFragment(__typename, id, user, msg, type, createdAt, attachments)
    }
  }
}
