/*
 * Turns a GraphQL response object for a room event into a SubRoomEventFragment and writes one back
 * out. Reading goes top-down: the companion invoke reads __typename and the event type, then hands
 * the nested room object to Room.invoke. Room.invoke then has Fragments read the SubRoom fragment
 * from that same room object. Each marshaller writes the same fields in the same order. Reading
 * and writing both use the positions in each RESPONSE_FIELDS array, so reordering an array changes
 * which field each index refers to.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import rw.afrikastream.afrikastream.type.RoomEventType

data class SubRoomEventFragment(
    val __typename: String = "SubRoomEvent",
    val type: RoomEventType,
    val room: Room
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The enum goes out as its raw string, which is the same form that RoomEventType.safeValueOf
    // turns back into an enum on read.
    writer.writeString(RESPONSE_FIELDS[1], type.rawValue)
    writer.writeObject(RESPONSE_FIELDS[2], room.marshaller())
  }

  data class Room(
      val __typename: String = "SubRoom",
      val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragments writes into this same writer, so the SubRoom fields sit beside __typename on the
      // room object rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val subRoom: SubRoom
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(subRoom.marshaller())
      }

      companion object {
        /**
         * The type condition limits this fragment to room objects whose typename is SubRoom.
         */
        private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename",
                        listOf(ResponseField.Condition.typeCondition(arrayOf("SubRoom")))))

        operator fun invoke(reader: ResponseReader): Fragments {
          val subRoom = reader.readFragment<SubRoom>(RESPONSE_FIELDS[0]) {
            SubRoom(it)
          }

          return Fragments(subRoom)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): Room {
        val __typename = reader.readString(RESPONSE_FIELDS[0])
        // Fragments is given the same reader as Room, so the SubRoom fragment is read from the
        // room object's own fields and not from a child object.
        val fragments = Fragments(reader)


        return Room(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * The false flag marks all three fields as non-nullable, which matches the non-null
     * constructor parameters. The index order here must match both marshaller() and invoke.
     */
    private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forEnum("type", "type", null, false, null),
            ResponseField.forObject("room", "room", null, false, null))

    val FRAGMENT_DEFINITION: String = "fragment SubRoomEventFragment on SubRoomEvent {\n" +
            "  __typename\n" +
            "  type\n" +
            "  room {\n" +
            "    __typename\n" +
            "    ...SubRoom\n" +
            "  }\n" +
            "}"

    operator fun invoke(reader: ResponseReader): SubRoomEventFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])
      // The enum arrives as a plain string and is converted here.
      val type = RoomEventType.safeValueOf(reader.readString(RESPONSE_FIELDS[1]))
      val room = reader.readObject<Room>(RESPONSE_FIELDS[2]) {
        Room(it)
      }

      return SubRoomEventFragment(__typename = __typename, type = type, room = room)
    }
  }
}
