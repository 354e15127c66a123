/*
 * Converts one MessageAttachmentMeta selection between an Apollo GraphQL response and a Kotlin
 * value. The companion's invoke reads fields from a ResponseReader, and marshaller writes them
 * back through a ResponseWriter. Both index the shared RESPONSE_FIELDS array, so they and
 * FRAGMENT_DEFINITION must keep one field order.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter

data class MessageAttachmentMetaFragment(
  val __typename: String = "MessageAttachmentMeta",
  val width: String?,
  val height: String?,
  val duration: Double?,
  val screnshots: List<String>?,
  val audio_codec: String?,
  val video_codec: String?,
  val picture_size: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    // Each value is paired with a fixed index, so reordering RESPONSE_FIELDS without updating
    // these indices would write values under the wrong response names.
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], width)
      writer.writeString(RESPONSE_FIELDS[2], height)
      writer.writeDouble(RESPONSE_FIELDS[3], duration)
      writer.writeList(RESPONSE_FIELDS[4], screnshots, object: ResponseWriter.ListWriter<String>{
        override fun write(items: List<String>?, listItemWriter: ResponseWriter.ListItemWriter) {
          // For a null list nothing is emitted; otherwise each element becomes one string item, in
          // list order.
          if (items != null) {

            for (item in items) {

                listItemWriter.writeString(item )
            }
          }
        }
      })
      // Indices 5 to 7 continue after the list at index 4.
      writer.writeString(RESPONSE_FIELDS[5], audio_codec)
      writer.writeString(RESPONSE_FIELDS[6], video_codec)
      writer.writeString(RESPONSE_FIELDS[7], picture_size)
    }
  }

  companion object {
    /**
     * Index order: 0 __typename, 1 width, 2 height, 3 duration, 4 screnshots, 5 audio_codec, 6
     * video_codec, 7 picture_size. The fourth argument marks a field optional, and only __typename
     * passes false.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forString("width", "width", null, true,
        null), ResponseField.forString("height", "height", null, true, null),
        ResponseField.forDouble("duration", "duration", null, true, null),
        ResponseField.forList("screnshots", "screnshots", null, true, null),
        ResponseField.forString("audio_codec", "audio_codec", null, true, null),
        ResponseField.forString("video_codec", "video_codec", null, true, null),
        ResponseField.forString("picture_size", "picture_size", null, true, null))

    /**
     * Query text naming the same eight fields, in the same order, that invoke reads.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment MessageAttachmentMetaFragment on MessageAttachmentMeta {\n" +
            "  __typename\n" +
            "  width\n" +
            "  height\n" +
            "  duration\n" +
            "  screnshots\n" +
            "  audio_codec\n" +
            "  video_codec\n" +
            "  picture_size\n" +
            "}"


    /**
     * Reads indices 0 to 7 into the constructor, mapping each screnshots element through
     * readString.
     */
    operator fun invoke(reader: ResponseReader): MessageAttachmentMetaFragment {
      return MessageAttachmentMetaFragment(
          __typename = reader.readString(RESPONSE_FIELDS[0]),
          width = reader.readString(RESPONSE_FIELDS[1]),
          height = reader.readString(RESPONSE_FIELDS[2]),
          duration = reader.readDouble(RESPONSE_FIELDS[3]),
          screnshots = reader.readList<String>(RESPONSE_FIELDS[4]) { reader ->
            reader.readString()
          },
          audio_codec = reader.readString(RESPONSE_FIELDS[5]),
          video_codec = reader.readString(RESPONSE_FIELDS[6]),
          picture_size = reader.readString(RESPONSE_FIELDS[7])
      )
    }
  }
}
