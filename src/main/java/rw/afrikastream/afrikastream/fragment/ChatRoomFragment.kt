/*
 * Turns one chat room from an Apollo GraphQL response into a Kotlin value, and writes it back. The
 * companion `invoke` reads each field from a `ResponseReader` by its position in
 * `RESPONSE_FIELDS`. Nested objects are handed to `LastMessage`, `Member`, `Avatar` and
 * `Opponent`; each of these reads its own `__typename`, then fills a `Fragments` wrapper holding
 * one shared fragment type. `marshaller` writes the same fields to a `ResponseWriter` using the
 * same indexes, so the field array, the reads and the writes must stay in step.
 * `FRAGMENT_DEFINITION` is the GraphQL text that selects these fields.
 */
package rw.afrikastream.afrikastream.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import rw.afrikastream.afrikastream.type.CustomType

/**
 * The nullable properties `lastMessage`, `avatar` and `opponent` match the three `forObject`
 * entries created with the optional flag set to true; `members` is non-null because its `forList`
 * entry passes false.
 */
data class ChatRoomFragment(
	val __typename: String = "ChatRoom",
	val id: Int,
	val title: String,
	val createdAt: Long,
	val is_group: Boolean,
	val is_blocked: Boolean,
	val cntNewMessages: Int,
	val lastMessage: LastMessage?,
	val members: List<Member>,
	val avatar: Avatar?,
	val opponent: Opponent?
) : GraphqlFragment {
	override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
		writer.writeString(RESPONSE_FIELDS[0], __typename)
		// Every index here must point to the `RESPONSE_FIELDS` entry of the same name; for
		// example, index 6 is `cntNewMessages` and index 8 is `members`.
		writer.writeInt(RESPONSE_FIELDS[1], id)
		writer.writeString(RESPONSE_FIELDS[2], title)
		// The cast is needed because `writeCustom` takes a `CustomTypeField`; entry 3 was built
		// with `forCustomType` and `CustomType.UNIX`, and its value is held here as a `Long`.
		writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, createdAt)
		writer.writeBoolean(RESPONSE_FIELDS[4], is_group)
		writer.writeBoolean(RESPONSE_FIELDS[5], is_blocked)
		writer.writeInt(RESPONSE_FIELDS[6], cntNewMessages)
		// When `lastMessage` is null, the safe call passes a null marshaller, so the optional
		// field is written as null rather than skipped.
		writer.writeObject(RESPONSE_FIELDS[7], lastMessage?.marshaller())
		// Each member is written as a list item through its own marshaller, so its `__typename`
		// and fragment fields end up inside that item.
		writer.writeList(RESPONSE_FIELDS[8], members) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
		writer.writeObject(RESPONSE_FIELDS[9], avatar?.marshaller())
		writer.writeObject(RESPONSE_FIELDS[10], opponent?.marshaller())
	}

	/**
	 * Holds the room's latest message: its `__typename` plus the `MessageFragment` fields, which
	 * sit in the same response object rather than under a child key.
	 */
	data class LastMessage(
		val __typename: String = "Message",
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			// The fragment writes into this same writer, not into a nested object, which matches
			// the `...MessageFragment` spread in the query text.
			fragments.marshaller().marshal(writer)
		}

		data class Fragments(
			val messageFragment: MessageFragment
		) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				writer.writeFragment(messageFragment.marshaller())
			}

			companion object {
				/**
				 * The type condition limits this fragment to objects whose `__typename` is
				 * `Message`.
				 */
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Message"))))
				)

				operator fun invoke(reader: ResponseReader): Fragments = Fragments(
					messageFragment = reader.readFragment(RESPONSE_FIELDS[0]) { MessageFragment(it) }
				)
			}
		}

		companion object {
			/**
			 * Only entry 0 is used, both when reading in `invoke` and when writing in
			 * `marshaller`.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			/**
			 * `__typename` is read first, then `Fragments` is built from the same reader, so the
			 * fragment's fields come from this same JSON object.
			 */
			operator fun invoke(reader: ResponseReader): LastMessage = LastMessage(
				__typename = reader.readString(RESPONSE_FIELDS[0]),
				fragments = Fragments(reader)
			)
		}
	}

	/**
	 * Same shape as `LastMessage`, but it wraps a `ChatRoomMemberFragment` with the type condition
	 * `ChatRoomMember`; one instance is built for each element of the `members` list.
	 */
	data class Member(
		val __typename: String = "ChatRoomMember",
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			fragments.marshaller().marshal(writer)
		}

		data class Fragments(
			val chatRoomMemberFragment: ChatRoomMemberFragment
		) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				writer.writeFragment(chatRoomMemberFragment.marshaller())
			}

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ChatRoomMember"))))
				)

				operator fun invoke(reader: ResponseReader): Fragments = Fragments(
					chatRoomMemberFragment = reader.readFragment(RESPONSE_FIELDS[0]) { ChatRoomMemberFragment(it) }
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			operator fun invoke(reader: ResponseReader): Member = Member(
				__typename = reader.readString(RESPONSE_FIELDS[0]),
				fragments = Fragments(reader)
			)
		}
	}

	/**
	 * Same shape as `LastMessage`, wrapping a `MessageAttachmentFragment` under the type condition
	 * `MessageAttachment`.
	 */
	data class Avatar(
		val __typename: String = "MessageAttachment",
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			fragments.marshaller().marshal(writer)
		}

		data class Fragments(
			val messageAttachmentFragment: MessageAttachmentFragment
		) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				writer.writeFragment(messageAttachmentFragment.marshaller())
			}

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("MessageAttachment"))))
				)

				operator fun invoke(reader: ResponseReader): Fragments = Fragments(
					messageAttachmentFragment = reader.readFragment(RESPONSE_FIELDS[0]) { MessageAttachmentFragment(it) }
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			operator fun invoke(reader: ResponseReader): Avatar = Avatar(
				__typename = reader.readString(RESPONSE_FIELDS[0]),
				fragments = Fragments(reader)
			)
		}
	}

	/**
	 * Same shape as `LastMessage`, wrapping a `TnnUserFragment` under the type condition
	 * `TnnUser`.
	 */
	data class Opponent(
		val __typename: String = "TnnUser",
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			fragments.marshaller().marshal(writer)
		}

		data class Fragments(
			val tnnUserFragment: TnnUserFragment
		) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				writer.writeFragment(tnnUserFragment.marshaller())
			}

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TnnUser"))))
				)

				operator fun invoke(reader: ResponseReader): Fragments = Fragments(
					tnnUserFragment = reader.readFragment(RESPONSE_FIELDS[0]) { TnnUserFragment(it) }
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			operator fun invoke(reader: ResponseReader): Opponent = Opponent(
				__typename = reader.readString(RESPONSE_FIELDS[0]),
				fragments = Fragments(reader)
			)
		}
	}

	companion object {
		/**
		 * Position matters: `invoke` and `marshaller` refer to entries only by index 0 to 10. Only
		 * `lastMessage`, `avatar` and `opponent` are created as optional (true); all others are
		 * required.
		 */
		private val RESPONSE_FIELDS = arrayOf(
			ResponseField.forString("__typename", "__typename", null, false, null),
			ResponseField.forInt("id", "id", null, false, null),
			ResponseField.forString("title", "title", null, false, null),
			ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.UNIX, null),
			ResponseField.forBoolean("is_group", "is_group", null, false, null),
			ResponseField.forBoolean("is_blocked", "is_blocked", null, false, null),
			ResponseField.forInt("cntNewMessages", "cntNewMessages", null, false, null),
			ResponseField.forObject("lastMessage", "lastMessage", null, true, null),
			ResponseField.forList("members", "members", null, false, null),
			ResponseField.forObject("avatar", "avatar", null, true, null),
			ResponseField.forObject("opponent", "opponent", null, true, null)
		)

		/**
		 * `trimIndent` removes the shared leading indentation, so the fragment text starts at
		 * column zero. The text spreads four other fragments by name, so their definitions must be
		 * sent along with it for the query to be valid.
		 */
		val FRAGMENT_DEFINITION: String = """
			fragment ChatRoomFragment on ChatRoom {
			  __typename
			  id
			  title
			  createdAt
			  is_group
			  is_blocked
			  cntNewMessages
			  lastMessage {
			    __typename
			    ...MessageFragment
			  }
			  members {
			    __typename
			    ...ChatRoomMemberFragment
			  }
			  avatar {
			    __typename
			    ...MessageAttachmentFragment
			  }
			  opponent {
			    __typename
			    ...TnnUserFragment
			  }
			}
			""".trimIndent()

		/**
		 * Fields are read in array order. The three optional objects become null when `readObject`
		 * finds no value, and `readList` turns each list item into a `Member` through its own
		 * `invoke`.
		 */
		operator fun invoke(reader: ResponseReader): ChatRoomFragment = ChatRoomFragment(
			__typename = reader.readString(RESPONSE_FIELDS[0]),
			id = reader.readInt(RESPONSE_FIELDS[1]),
			title = reader.readString(RESPONSE_FIELDS[2]),
			createdAt = reader.readCustomType<Long>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField),
			is_group = reader.readBoolean(RESPONSE_FIELDS[4]),
			is_blocked = reader.readBoolean(RESPONSE_FIELDS[5]),
			cntNewMessages = reader.readInt(RESPONSE_FIELDS[6]),
			lastMessage = reader.readObject(RESPONSE_FIELDS[7]) { LastMessage(it) },
			members = reader.readList(RESPONSE_FIELDS[8]) { listItemReader -> listItemReader.readObject<Member> { Member(it) } },
			avatar = reader.readObject(RESPONSE_FIELDS[9]) { Avatar(it) },
			opponent = reader.readObject(RESPONSE_FIELDS[10]) { Opponent(it) }
		)
	}
}
