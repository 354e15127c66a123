/*
 * Maps a GraphQL TnnUser object to a TnnUserFragment and back. The companion invoke reads five
 * fields by index from RESPONSE_FIELDS, and marshaller() writes them back in that same order.
 * FRAGMENT_DEFINITION holds the query text whose selection set these fields mirror.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader

data class TnnUserFragment(
    val __typename: String = "TnnUser",
    val id: Int,
    val full_name: String?,
    val photo: String?,
    val photo_thumb: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], full_name)
    writer.writeString(RESPONSE_FIELDS[3], photo)
    writer.writeString(RESPONSE_FIELDS[4], photo_thumb)
  }

  companion object {
    /**
     * The fourth argument is the nullable flag. Here __typename and id are required, while
     * full_name, photo and photo_thumb may be null, which matches the String? properties. Index
     * positions are shared with marshaller() and invoke, so all three must change together.
     */
    private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("id", "id", null, false, null),
            ResponseField.forString("full_name", "full_name", null, true, null),
            ResponseField.forString("photo", "photo", null, true, null),
            ResponseField.forString("photo_thumb", "photo_thumb", null, true, null))

    val FRAGMENT_DEFINITION: String = "fragment TnnUserFragment on TnnUser {\n" +
            "  __typename\n" +
            "  id\n" +
            "  full_name\n" +
            "  photo\n" +
            "  photo_thumb\n" +
            "}"

    operator fun invoke(reader: ResponseReader): TnnUserFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])
      // The id field is declared non-nullable, so it is stored as a plain Int rather than Int?.
      val id = reader.readInt(RESPONSE_FIELDS[1])
      val full_name = reader.readString(RESPONSE_FIELDS[2])
      val photo = reader.readString(RESPONSE_FIELDS[3])
      val photo_thumb = reader.readString(RESPONSE_FIELDS[4])

      return TnnUserFragment(__typename = __typename, id = id, full_name = full_name, photo = photo,
              photo_thumb = photo_thumb)
    }
  }
}
