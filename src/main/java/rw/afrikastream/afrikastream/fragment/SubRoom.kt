/*
 * Converts one SubRoom selection between an Apollo GraphQL response and a Kotlin value, reading
 * through the companion's invoke and writing through marshaller. Both index the shared
 * RESPONSE_FIELDS array, and every field is declared non-optional.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import rw.afrikastream.afrikastream.type.CustomType

data class SubRoom(
  val __typename: String = "SubRoom",
  val id: Int,
  val title: String,
  val createdAt: Long,
  val is_group: Boolean
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      // createdAt goes through the custom-type path, so the cast to CustomTypeField is needed.
      // Index 3 must stay the forCustomType entry, or the cast fails at runtime.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, createdAt)
      writer.writeBoolean(RESPONSE_FIELDS[4], is_group)
    }
  }

  companion object {
    /**
     * Index order: 0 __typename, 1 id, 2 title, 3 createdAt (custom type CustomType.UNIX), 4
     * is_group.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forInt("id", "id", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.UNIX, null),
        ResponseField.forBoolean("is_group", "is_group", null, false, null))

    val FRAGMENT_DEFINITION: String =
        "fragment SubRoom on SubRoom {\n" +
            "  __typename\n" +
            "  id\n" +
            "  title\n" +
            "  createdAt\n" +
            "  is_group\n" +
            "}"


    /**
     * Reads indices 0 to 4, with createdAt read as a Long through the same CustomTypeField cast
     * used when writing.
     */
    operator fun invoke(reader: ResponseReader): SubRoom {
      return SubRoom(
          __typename = reader.readString(RESPONSE_FIELDS[0]),
          id = reader.readInt(RESPONSE_FIELDS[1]),
          title = reader.readString(RESPONSE_FIELDS[2]),
          createdAt = reader.readCustomType<Long>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField),
          is_group = reader.readBoolean(RESPONSE_FIELDS[4])
      )
    }
  }
}
