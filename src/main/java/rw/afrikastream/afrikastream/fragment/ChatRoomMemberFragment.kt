/*
 * Converts a ChatRoomMember GraphQL fragment between Apollo response readers and writers and the
 * ChatRoomMemberFragment data class. The companion invoke reads each field by its index in
 * RESPONSE_FIELDS, and marshaller writes the fields back in that same index order. The nested
 * TnnUser reads its own __typename and then hands the same reader to Fragments, which builds a
 * TnnUserFragment. Every required value is force-unwrapped, so a null throws instead of producing
 * a partial object.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter

data class ChatRoomMemberFragment(
  val __typename: String = "ChatRoomMember",
  val userId: Int,
  val cntNewMessages: Int,
  val isStaff: Boolean,
  val tnnUser: TnnUser
) : GraphqlFragment {
  /**
   * Indexes 0 to 4 must match the companion's RESPONSE_FIELDS order, which is the same order the
   * reader uses.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], userId)
    writer.writeInt(RESPONSE_FIELDS[2], cntNewMessages)
    writer.writeBoolean(RESPONSE_FIELDS[3], isStaff)
    writer.writeObject(RESPONSE_FIELDS[4], tnnUser.marshaller())
  }

  data class TnnUser(
    val __typename: String = "TnnUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go into the same writer as the typename, so they sit inline on the
      // tnnUser object rather than under a nested key.
      fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val tnnUserFragment: TnnUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(tnnUserFragment.marshaller())
      }

      companion object {
        /**
         * The typeCondition means readFragment parses TnnUserFragment only when the object's
         * __typename is TnnUser.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("TnnUser"))
          ))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val tnnUserFragment = reader.readFragment<TnnUserFragment>(RESPONSE_FIELDS[0],
            ResponseReader.ObjectReader { TnnUserFragment(it) })
          // If the type condition did not match, tnnUserFragment is null and the force-unwrap
          // throws.
          return Fragments(tnnUserFragment!!)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename must be read before Fragments(reader) runs, because both work on the same
       * reader.
       */
      operator fun invoke(reader: ResponseReader): TnnUser {
        val typename = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments(reader)
        return TnnUser(typename!!, fragments)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("userId", "userId", null, false, null),
      ResponseField.forInt("cntNewMessages", "cntNewMessages", null, false, null),
      ResponseField.forBoolean("isStaff", "isStaff", null, false, null),
      ResponseField.forObject("tnnUser", "tnnUser", null, false, null)
    )

    /**
     * The selection mirrors RESPONSE_FIELDS, and the tnnUser block spreads TnnUserFragment.
     */
    val FRAGMENT_DEFINITION: String = """
      |fragment ChatRoomMemberFragment on ChatRoomMember {
      |  __typename
      |  userId
      |  cntNewMessages
      |  isStaff
      |  tnnUser {
      |    __typename
      |    ...TnnUserFragment
      |  }
      |}
      """.trimMargin()

    operator fun invoke(reader: ResponseReader): ChatRoomMemberFragment {
      val typename = reader.readString(RESPONSE_FIELDS[0])
      val userId = reader.readInt(RESPONSE_FIELDS[1])
      val cntNewMessages = reader.readInt(RESPONSE_FIELDS[2])
      val isStaff = reader.readBoolean(RESPONSE_FIELDS[3])
      val tnnUser = reader.readObject<TnnUser>(RESPONSE_FIELDS[4],
          ResponseReader.ObjectReader { TnnUser(it) })
      // The force-unwraps throw if any required field comes back null.
      return ChatRoomMemberFragment(typename!!, userId!!, cntNewMessages!!, isStaff!!, tnnUser!!)
    }
  }
}
