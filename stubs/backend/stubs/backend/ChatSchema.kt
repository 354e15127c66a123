// Stand-in for the chat backend (its GraphQL schema): the types, arguments and fields that the generated operations at the app's package root select, written from their documents.
package stubs.backend

const val CHAT_SCHEMA = """
scalar UNIX

enum MessageEventType { Created Edited Removed }
enum RoomEventType { Created Edited Removed }

type TnnUser { id: Int! full_name: String photo: String photo_thumb: String }

type MessageAttachmentMeta {
  width: String height: String duration: Float screnshots: [String] audio_codec: String video_codec: String picture_size: String
}
type MessageAttachment { id: Int! mime: String! size: Int! url: String! meta: MessageAttachmentMeta }

type Message { id: Int! user: TnnUser! msg: String! type: String createdAt: UNIX! attachments: [MessageAttachment] }

type ChatRoomMember { userId: Int! cntNewMessages: Int! isStaff: Boolean! tnnUser: TnnUser! }
type ChatRoom {
  id: Int! title: String! createdAt: UNIX! is_group: Boolean! is_blocked: Boolean! cntNewMessages: Int!
  lastMessage: Message members: [ChatRoomMember!]! avatar: MessageAttachment opponent: TnnUser
}
type ChatRooms { total: Int! results: [ChatRoom!]! }
type RoomMessages { results: [Message!]! }
type BlacklistItem { blocked_user: TnnUser! }

type SubRoom { id: Int! title: String! createdAt: UNIX! is_group: Boolean! }
type SubRoomEvent { type: RoomEventType! room: SubRoom! }
type SubMessageEvent { type: MessageEventType! message: Message! room: ChatRoom! }
type pingOnlineSub { user_id: Int! valid_until_utc: UNIX! }
type pingTypingSub { user: TnnUser! room_id: Int! valid_until_utc: UNIX! }

type Query {
  getRooms: ChatRooms!
  getRoomMessages(room: Int!, cursor: Int!, limit: Int!): RoomMessages!
  search(roomId: Int!, term: String!): [Message!]
  getBlacklist: [BlacklistItem!]
}

type Mutation {
  createRoom(title: String!, users: [Int!]!): ChatRoom!
  changeRoomAvatar(roomId: Int!, avatarId: Int!): ChatRoom!
  changeTitle(roomId: Int!, title: String!): Boolean
  createMessage(roomId: Int!, msg: String!, type: String!, attachments: [Int]!): Message!
  deleteMessages(roomId: Int!, msgIds: [Int!]!): [Int!]
  manageBlacklist(add: [Int]!, remove: [Int]!): Boolean
  manageRoomUsers(roomId: Int!, add: [Int]!, remove: [Int]!): Boolean
  pingOnline: Boolean!
  pingTyping(room_id: Int!): Boolean
  removeRoom(roomId: Int!): Boolean
}

type Subscription {
  messages: SubMessageEvent
  rooms: SubRoomEvent
  pingOnline: pingOnlineSub!
  pingTyping: pingTypingSub!
}
"""
