// Stand-in for the chat backend (ChatRepository's GraphQL API and websocket, ChatApiService's upload): rooms, messages, unread counts, blacklist, presence and typing of the main server's users, in memory, run through graphql-java over CHAT_SCHEMA; subscriptions speak the graphql-ws protocol over MockWebServer's websocket.
package stubs.backend

import graphql.ExecutionInput
import graphql.ExecutionResult
import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherExceptionHandler
import graphql.execution.DataFetcherExceptionHandlerResult
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.io.ByteArrayInputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/** Serves `graphql` (POST), `subscriptions` (websocket), `upload` (multipart "file") and `chat/files/{id}` for [BackendServer]. */
class ChatBackend(private val state: BackendState, private val baseUrl: () -> String) {

    class Room(val id: Int, var title: String, val createdAt: Long, val isGroup: Boolean, val members: MutableList<Int>) {
        var avatar: Int? = null
    }
    class Message(val id: Int, val roomId: Int, val userId: Int, val msg: String, val type: String, val createdAt: Long, val attachments: List<Int>)
    class File(val id: Int, val mime: String, val bytes: ByteArray, val width: Int?, val height: Int?)

    private val rooms = LinkedHashMap<Int, Room>()
    private val messages = ArrayList<Message>()
    private val unread = HashMap<Pair<Int, Int>, Int>()              // room id, user id -> messages not read yet
    private val blacklist = HashMap<Int, MutableSet<Int>>()          // user id -> users they blocked
    private val files = LinkedHashMap<Int, File>()
    private var nextRoom = 1
    private var nextMessage = 1
    private var nextFile = 1

    /** What a run or test reads: the rooms and the messages of one room, oldest first. */
    @Synchronized fun rooms(): List<Room> = ArrayList(rooms.values)
    @Synchronized fun messagesIn(roomId: Int): List<Message> = messages.filter { it.roomId == roomId }
    @Synchronized fun blocked(u: BackendState.User): Set<Int> = HashSet(blacklist[u.id].orEmpty())
    /** True once this user has the named subscription ("messages", "rooms", "pingOnline", "pingTyping") open. */
    fun listening(u: BackendState.User, field: String) = feeds.any { it.user === u && it.field == field }

    /** A room made by [by] with these users, as the app's CreateRoom makes it (a run loads chats through it). */
    @Synchronized fun createRoom(by: BackendState.User, title: String, userIds: List<Int>): Room {
        val members = (listOf(by.id) + userIds).distinct().toMutableList()
        // two members make a one-to-one room, kept once per pair; more make a group
        if (members.size <= 2) rooms.values.firstOrNull { !it.isGroup && it.members.toSet() == members.toSet() }?.let { return it }
        val room = Room(nextRoom++, title, now(), members.size > 2, members)
        rooms[room.id] = room
        publishRoom(room, "Created")
        return room
    }

    /** A message from [by] into the room, delivered to every member's Messages subscription. */
    fun send(by: BackendState.User, roomId: Int, msg: String, type: String, attachments: List<Int> = emptyList()): Message {
        val m = synchronized(this) {
            val room = rooms[roomId] ?: throw IllegalStateException("NotFoundError")
            if (by.id !in room.members || isBlocked(room, by.id)) throw IllegalStateException("Forbidden")
            if (attachments.any { it !in files }) throw IllegalStateException("NotFoundError")
            val m = Message(nextMessage++, roomId, by.id, msg, type, now(), attachments)
            messages.add(m)
            for (member in room.members) if (member != by.id) unread[roomId to member] = (unread[roomId to member] ?: 0) + 1
            m
        }
        publishMessage(m, "Created")
        return m
    }

    // ---- routes ----

    fun answer(req: RecordedRequest, path: String): MockResponse? = when {
        path == "graphql" && req.method == "POST" -> {
            val user = userOf(req) ?: return json(401, JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "Unauthorized"))))
            val body = JSONObject(req.body.readUtf8())
            json(200, jsonOf(execute(user, body).toSpecification()))
        }
        path == "subscriptions" -> {
            val user = userOf(req)
            if (user == null) json(401, JSONObject().put("msg", "Unauthorized"))
            else MockResponse().setHeader("Sec-WebSocket-Protocol", "graphql-ws").withWebSocketUpgrade(Socket(user))
        }
        path == "upload" && req.method == "POST" -> {
            if (userOf(req) == null) json(401, JSONObject().put("msg", "Unauthorized"))
            else upload(req.body.readByteArray(), req.getHeader("Content-Type").orEmpty())
        }
        path.startsWith("chat/files/") && req.method == "GET" -> {
            val f = synchronized(this) { files[path.substringAfterLast('/').toIntOrNull()] }
            if (f == null) json(404, JSONObject().put("msg", "Not found"))
            else MockResponse().setHeader("Content-Type", f.mime).setBody(okio.Buffer().write(f.bytes))
        }
        else -> null
    }

    private fun userOf(req: RecordedRequest) =
        state.byToken((req.getHeader("x-api-token") ?: req.getHeader("Authorization"))?.removePrefix("Bearer")?.trim())

    private fun json(code: Int, body: Any) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun upload(body: ByteArray, type: String): MockResponse {
        val boundary = type.substringAfter("boundary=", "").trim('"')
        val part = String(body, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { it.substringBefore("\r\n\r\n").contains("name=\"file\"") }
            ?: return json(422, JSONObject().put("msg", "file missing"))
        val head = part.substringBefore("\r\n\r\n")
        val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val mime = Regex("(?i)content-type:\\s*([^\\r\\n;]+)").find(head)?.groupValues?.get(1)?.trim() ?: "application/octet-stream"
        val image = if (mime.startsWith("image/")) try { ImageIO.read(ByteArrayInputStream(bytes)) } catch (e: Exception) { null } else null
        val f = synchronized(this) { File(nextFile++, mime, bytes, image?.width, image?.height).also { files[it.id] = it } }
        return json(200, jsonOf(attachment(f.id)))
    }

    // ---- GraphQL ----

    /** Maps, lists and values as org.json values. */
    private fun jsonOf(v: Any?): Any = when (v) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().also { o -> v.forEach { (k, x) -> o.put(k.toString(), jsonOf(x)) } }
        is Iterable<*> -> JSONArray().also { a -> v.forEach { a.put(jsonOf(it)) } }
        else -> v
    }
    private val unix = GraphQLScalarType.newScalar().name("UNIX").coercing(object : Coercing<Long, Long> {
        override fun serialize(v: Any): Long = (v as Number).toLong()
        override fun parseValue(v: Any): Long = (v as Number).toLong()
        override fun parseLiteral(v: Any): Long = (v as graphql.language.IntValue).value.toLong()
    }).build()

    private fun <T> on(f: (DataFetchingEnvironment, BackendState.User) -> T) = DataFetcher { env -> f(env, env.graphQlContext.get("user")) }

    private val graphql: GraphQL = run {
        val wiring = RuntimeWiring.newRuntimeWiring().scalar(unix)
            .type("Query") { t -> t
                .dataFetcher("getRooms", on { _, u -> synchronized(this) {
                    val mine = rooms.values.filter { u.id in it.members }.sortedByDescending { r -> lastMessage(r.id)?.createdAt ?: r.createdAt }
                    mapOf("total" to mine.size, "results" to mine.map { roomMap(it, u) })
                } })
                .dataFetcher("getRoomMessages", on { env, u -> synchronized(this) {
                    val room = member(env.getArgument<Int>("room")!!, u)
                    val cursor = env.getArgument<Int>("cursor")!!
                    val limit = env.getArgument<Int>("limit")!!
                    val all = messagesIn(room.id)
                    val page = when {
                        cursor == 0 -> all.takeLast(Math.abs(limit))
                        limit < 0 -> all.filter { it.id < cursor }.takeLast(-limit)
                        else -> all.filter { it.id > cursor }.take(limit)
                    }
                    unread[room.id to u.id] = 0
                    mapOf("results" to page.map { messageMap(it) })
                } })
                .dataFetcher("search", on { env, u -> synchronized(this) {
                    val room = member(env.getArgument<Int>("roomId")!!, u)
                    val term = env.getArgument<String>("term")!!.lowercase()
                    messagesIn(room.id).filter { term.isNotEmpty() && it.msg.lowercase().contains(term) }.map { messageMap(it) }
                } })
                .dataFetcher("getBlacklist", on { _, u -> synchronized(this) {
                    blacklist[u.id].orEmpty().mapNotNull { id -> userMap(id)?.let { mapOf("blocked_user" to it) } }
                } })
            }
            .type("Mutation") { t -> t
                .dataFetcher("createRoom", on { env, u ->
                    val ids = env.getArgument<List<Int>>("users")!!
                    if (ids.any { id -> state.users().none { it.id == id } }) throw IllegalStateException("NotFoundError")
                    synchronized(this) { roomMap(createRoom(u, env.getArgument("title")!!, ids), u) }
                })
                .dataFetcher("changeRoomAvatar", on { env, u ->
                    val room = synchronized(this) {
                        val room = member(env.getArgument<Int>("roomId")!!, u)
                        val avatar = env.getArgument<Int>("avatarId")!!
                        if (avatar !in files) throw IllegalStateException("NotFoundError")
                        room.avatar = avatar
                        room
                    }
                    publishRoom(room, "Edited")
                    synchronized(this) { roomMap(room, u) }
                })
                .dataFetcher("changeTitle", on { env, u ->
                    val room = synchronized(this) { member(env.getArgument<Int>("roomId")!!, u).also { it.title = env.getArgument("title")!! } }
                    publishRoom(room, "Edited")
                    true
                })
                .dataFetcher("createMessage", on { env, u ->
                    val m = send(u, env.getArgument<Int>("roomId")!!, env.getArgument("msg")!!, env.getArgument("type")!!,
                        env.getArgument<List<Int?>>("attachments")!!.filterNotNull())
                    synchronized(this) { messageMap(m) }
                })
                .dataFetcher("deleteMessages", on { env, u ->
                    val ids = env.getArgument<List<Int>>("msgIds")!!
                    val gone = synchronized(this) {
                        val room = member(env.getArgument<Int>("roomId")!!, u)
                        messages.filter { it.roomId == room.id && it.userId == u.id && it.id in ids }.also { messages.removeAll(it) }
                    }
                    gone.forEach { publishMessage(it, "Removed") }
                    gone.map { it.id }
                })
                .dataFetcher("manageBlacklist", on { env, u -> synchronized(this) {
                    val set = blacklist.getOrPut(u.id) { HashSet() }
                    set.addAll(env.getArgument<List<Int?>>("add")!!.filterNotNull())
                    set.removeAll(env.getArgument<List<Int?>>("remove")!!.filterNotNull().toSet())
                    true
                } })
                .dataFetcher("manageRoomUsers", on { env, u ->
                    val room = synchronized(this) {
                        val room = member(env.getArgument<Int>("roomId")!!, u)
                        if (!room.isGroup) throw IllegalStateException("Forbidden")
                        env.getArgument<List<Int?>>("add")!!.filterNotNull().forEach { if (it !in room.members) room.members.add(it) }
                        room.members.removeAll(env.getArgument<List<Int?>>("remove")!!.filterNotNull().toSet())
                        room
                    }
                    publishRoom(room, "Edited")
                    true
                })
                .dataFetcher("pingOnline", on { _, u ->
                    val event = mapOf("user_id" to u.id, "valid_until_utc" to now() + 20)
                    val peers = synchronized(this) { rooms.values.filter { u.id in it.members }.flatMap { it.members }.toSet() - u.id }
                    publish("pingOnline", event) { it.id in peers }
                    true
                })
                .dataFetcher("pingTyping", on { env, u ->
                    val room = synchronized(this) { member(env.getArgument<Int>("room_id")!!, u) }
                    val event = mapOf("user" to userMap(u.id), "room_id" to room.id, "valid_until_utc" to now() + 5)
                    publish("pingTyping", event) { it.id != u.id && it.id in room.members }
                    true
                })
                .dataFetcher("removeRoom", on { env, u ->
                    val room = synchronized(this) {
                        val room = member(env.getArgument<Int>("roomId")!!, u)
                        room.members.remove(u.id)
                        if (room.members.isEmpty() || !room.isGroup) { rooms.remove(room.id); messages.removeAll { it.roomId == room.id } }
                        room
                    }
                    publish("rooms", subRoomEvent(room, "Removed")) { it.id == u.id || it.id in room.members }
                    true
                })
            }
            .type("Subscription") { t ->
                for (field in listOf("messages", "rooms", "pingOnline", "pingTyping"))
                    t.dataFetcher(field, on { _, u -> Feed(field, u) })
                t
            }
            .build()
        val schema = SchemaGenerator().makeExecutableSchema(SchemaParser().parse(CHAT_SCHEMA), wiring)
        // errors carry the bare reason ("NotFoundError", "Forbidden") as ChatService reads them
        val errors = DataFetcherExceptionHandler { p ->
            CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult()
                .error(GraphqlErrorBuilder.newError().message(p.exception.message ?: p.exception.toString()).path(p.path).location(p.sourceLocation).build()).build())
        }
        GraphQL.newGraphQL(schema).defaultDataFetcherExceptionHandler(errors).build()
    }

    private fun execute(user: BackendState.User, body: JSONObject): ExecutionResult = graphql.execute(
        ExecutionInput.newExecutionInput().query(body.optString("query"))
            .operationName(body.optString("operationName", "").ifEmpty { null })
            .variables(plain(body.optJSONObject("variables") ?: JSONObject()) as Map<String, Any?>)
            .graphQLContext(mapOf("user" to user)).build()
    )

    /** org.json values as the maps, lists and numbers graphql-java coerces. */
    private fun plain(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { plain(v.opt(it)) }
        is JSONArray -> (0 until v.length()).map { plain(v.opt(it)) }
        JSONObject.NULL -> null
        else -> v
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun member(roomId: Int, u: BackendState.User): Room {
        val room = rooms[roomId] ?: throw IllegalStateException("NotFoundError")
        if (u.id !in room.members) throw IllegalStateException("Forbidden")
        return room
    }

    /** A one-to-one room is blocked when either side has the other on their blacklist. */
    private fun isBlocked(room: Room, userId: Int): Boolean =
        !room.isGroup && room.members.any { other -> other != userId && (other in blacklist[userId].orEmpty() || userId in blacklist[other].orEmpty()) }

    private fun lastMessage(roomId: Int) = messages.lastOrNull { it.roomId == roomId }

    private fun userMap(id: Int): Map<String, Any?>? {
        val u = state.users().firstOrNull { it.id == id } ?: return null
        return mapOf("id" to u.id, "full_name" to u.profile.optString("full_name", u.phone),
            "photo" to u.profile.optString("photo", null), "photo_thumb" to u.profile.optString("photo_thumb", null))
    }

    private fun attachment(id: Int): Map<String, Any?>? {
        val f = files[id] ?: return null
        return mapOf("id" to f.id, "mime" to f.mime, "size" to f.bytes.size, "url" to "${baseUrl()}/chat/files/${f.id}",
            "meta" to mapOf("width" to f.width?.toString(), "height" to f.height?.toString(), "screnshots" to emptyList<String>()))
    }

    private fun messageMap(m: Message) = mapOf("id" to m.id, "user" to userMap(m.userId), "msg" to m.msg, "type" to m.type,
        "createdAt" to m.createdAt, "attachments" to m.attachments.mapNotNull { attachment(it) })

    private fun roomMap(r: Room, viewer: BackendState.User) = mapOf(
        "id" to r.id, "title" to r.title, "createdAt" to r.createdAt, "is_group" to r.isGroup,
        "is_blocked" to isBlocked(r, viewer.id), "cntNewMessages" to (unread[r.id to viewer.id] ?: 0),
        "lastMessage" to lastMessage(r.id)?.let { messageMap(it) },
        "members" to r.members.mapNotNull { id -> userMap(id)?.let { mapOf("userId" to id, "cntNewMessages" to (unread[r.id to id] ?: 0), "isStaff" to (id == r.members.first()), "tnnUser" to it) } },
        "avatar" to r.avatar?.let { attachment(it) },
        "opponent" to if (r.isGroup) null else r.members.firstOrNull { it != viewer.id }?.let { userMap(it) }
    )

    private fun subRoomEvent(r: Room, type: String) =
        mapOf("type" to type, "room" to mapOf("id" to r.id, "title" to r.title, "createdAt" to r.createdAt, "is_group" to r.isGroup))

    // ---- subscriptions ----

    /** One open subscription of a user: graphql-java maps each event pushed here through the subscription's selection. */
    private inner class Feed(val field: String, val user: BackendState.User) : Publisher<Any> {
        @Volatile var subscriber: Subscriber<in Any>? = null
        override fun subscribe(s: Subscriber<in Any>) {
            subscriber = s
            feeds.add(this)
            s.onSubscribe(object : Subscription {
                override fun request(n: Long) {}
                override fun cancel() { feeds.remove(this@Feed) }
            })
        }
    }

    private val feeds = CopyOnWriteArrayList<Feed>()

    /** The event for every open [field] subscription whose user [to] accepts; a Messages event is built for each user it reaches. */
    private fun publish(field: String, event: Any, to: (BackendState.User) -> Boolean) {
        for (f in feeds) if (f.field == field && to(f.user)) f.subscriber?.onNext(event)
    }

    private fun publishMessage(m: Message, type: String) {
        val room = synchronized(this) { rooms[m.roomId] } ?: return
        for (f in feeds) if (f.field == "messages" && f.user.id in room.members) {
            val event = synchronized(this) { mapOf("type" to type, "message" to messageMap(m), "room" to roomMap(room, f.user)) }
            f.subscriber?.onNext(event)
        }
    }

    private fun publishRoom(room: Room, type: String) = publish("rooms", subRoomEvent(room, type)) { it.id in room.members }

    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** Closes the open websockets (their clients reconnect to the server started next) and ends their subscriptions. */
    fun close() {
        for (ws in sockets) ws.close(1001, "server shut down")
        sockets.clear()
        feeds.clear()
    }

    /** One websocket of the graphql-ws protocol (connection_init / start / stop; connection_ack / data / error / complete). */
    private inner class Socket(val user: BackendState.User) : WebSocketListener() {
        private val running = HashMap<String, Subscription>()

        override fun onOpen(webSocket: WebSocket, response: Response) { sockets.add(webSocket) }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = JSONObject(text)
            val id = msg.optString("id")
            when (msg.optString("type")) {
                "connection_init" -> webSocket.send(JSONObject().put("type", "connection_ack").toString())
                "start" -> start(webSocket, id, msg.optJSONObject("payload") ?: JSONObject())
                "stop" -> synchronized(running) { running.remove(id) }?.cancel()
                "connection_terminate" -> webSocket.close(1000, null)
            }
        }

        private fun start(ws: WebSocket, id: String, payload: JSONObject) {
            val result = execute(user, payload)
            val events = result.getData<Any?>() as? Publisher<*>
            if (result.errors.isNotEmpty() || events == null) {
                ws.send(JSONObject().put("type", "error").put("id", id).put("payload", jsonOf(result.toSpecification())).toString())
                return
            }
            @Suppress("UNCHECKED_CAST")
            (events as Publisher<ExecutionResult>).subscribe(object : Subscriber<ExecutionResult> {
                override fun onSubscribe(s: Subscription) { synchronized(running) { running[id] = s }; s.request(Long.MAX_VALUE) }
                override fun onNext(r: ExecutionResult) {
                    ws.send("{\"type\":\"data\",\"id\":${JSONObject.quote(id)},\"payload\":${jsonOf(r.toSpecification())}}")
                }
                override fun onError(t: Throwable) { ws.send(JSONObject().put("type", "error").put("id", id).put("payload", JSONObject().put("message", t.toString())).toString()) }
                override fun onComplete() { ws.send(JSONObject().put("type", "complete").put("id", id).toString()) }
            })
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { stopAll(); webSocket.close(1000, null) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = stopAll()
        private fun stopAll() = synchronized(running) { running.values.toList().also { running.clear() } }.forEach { it.cancel() }
    }
}
