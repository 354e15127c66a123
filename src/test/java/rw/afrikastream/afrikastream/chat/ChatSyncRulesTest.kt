/*
 * Runs ChatService, ChatsListViewModel and MessagesViewModel against an in-process backend server
 * and an in-memory Room database. It checks how queued messages and attachments sync, how unread
 * counts behave, and what subscription events write. Each test instance starts its own server,
 * signs in two users, builds a fresh database and creates one server room holding both users.
 * Teardown destroys the service, closes the database and shuts down the server, in that order. The
 * main looper is paused, so work posted to the main thread runs only when a test idles it, either
 * inside waitFor or directly.
 */
package rw.afrikastream.afrikastream.chat

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDatabase
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.ui.messages.chatsList.ChatsListViewModel
import rw.afrikastream.afrikastream.ui.messages.messages.MessagesViewModel
import stubs.backend.BackendServer
import stubs.backend.BackendState
import java.io.File
import java.time.Duration

/** The chat rules on the stand-in: message sync and retries, unread counts, and what subscription events write locally. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatSyncRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set during construction, so it is in place before any service or view model
     * in these tests is created.
     */
    private val server = BackendServer().start().also { System.setProperty("afrikastream.server", it.url()) }
    private val me = signIn("0788000001", "Ama")
    private val other = signIn("0788000002", "Kofi")
    /**
     * allowMainThreadQueries lets the test thread query synchronously, for example getRoomSync
     * inside a waitFor check.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ChatDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.chatDao()
    /**
     * The room is created on the server only; tests that need it locally insert it with localRoom
     * or let the chats list fetch it.
     */
    private val room = server.chat.createRoom(me, "", listOf(other.id))

    /**
     * Property initializers run in declaration order, so both users and the room already exist
     * when the first user's token is stored for the app.
     */
    init {
        User.setToken(app, me.token)
    }

    @After
    fun tearDown() { services.destroy(); db.close(); server.shutdown() }

    /**
     * issueCode then verify signs the phone in on the server, and the !! fails construction if
     * verification returns null. The name put into the profile is the one later read back as a
     * member's full name.
     */
    private fun signIn(phone: String, name: String): BackendState.User =
        server.state.verify(phone, server.state.issueCode(phone), null)!!.also { it.profile.put("full_name", name) }

    /**
     * Polls up to 1000 times. Each pass advances the paused looper by 20 ms and sleeps 5 ms so
     * background threads can progress. It returns the first non-null value, so Boolean checks map
     * false to null. It throws after 1000 passes, which is 20 s of looper time.
     */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The other user's own call to the chat API. */
    private fun asOther(query: String) {
        // Posts a GraphQL body with the other user's token and bypasses the app entirely, so
        // events arrive as if sent from another device. A failed response fails the test and shows
        // the response body as the message.
        val body = RequestBody.create(MediaType.parse("application/json"), JSONObject().put("query", query).toString())
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/graphql").header("x-api-token", "Bearer ${other.token}").post(body).build())
            .execute().use { assertTrue(it.body()!!.string(), it.isSuccessful) }
    }

    /**
     * There is one controller per test instance: service() creates it and teardown destroys it.
     */
    private val services = Robolectric.buildService(ChatService::class.java)

    /**
     * The DAO is replaced with the in-memory one right after create, so what the service writes
     * lands where the assertions read.
     */
    private fun service(): ChatService = services.create().get().also { it.chatDao = dao }

    /**
     * Stores a local room row named r plus its id, for example r999, with the other columns
     * zeroed, so that queued messages can point to it.
     */
    private fun localRoom(id: Int) = runBlocking { dao.insertRooms(listOf(RoomEntity(id, "r$id", 0, false, false, 0, 0, "", "", 0, ""))) }

    /**
     * A queued message has server id 0 and is found by its temp id. Its text embeds the temp id,
     * for example hello t1, and the server copy is later checked against that text.
     */
    private fun pending(tempId: String, roomId: Int, type: String = "text", state: MessageSyncState = MessageSyncState.STATE_ADDED) =
        MessageEntity(0, tempId, roomId, me.id, "hello $tempId", type, System.currentTimeMillis(), false, state)

    /**
     * getMessage matches on both id and temp id, so a queued row is looked up as (0, tempId) and a
     * server copy as (id, "").
     */
    private fun stored(id: Int, tempId: String) = runBlocking { dao.getMessage(id, tempId) }?.firstOrNull()

    @Test
    fun pendingMessagesAreSentOnceReachableAndDroppedWhenTheServerRefusesThem() {
        // Room 999 exists only locally, so the server has no room to accept the second message.
        localRoom(room.id); localRoom(999)
        runBlocking { dao.insertMessages(listOf(pending("t1", room.id), pending("t2", 999))) }
        val service = service()

        // With an unknown token the send must leave t1 in STATE_ADDED. Because there is no
        // condition to wait on, the loop simply runs 2 s of looper time.
        User.setToken(app, "expired")
        service.sendChatMessages()
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(MessageSyncState.STATE_ADDED, stored(0, "t1")!!.syncState)

        User.setToken(app, me.token)
        service.sendChatMessages()
        val sent = waitFor("the message on the server") { server.chat.messagesIn(room.id).firstOrNull() }
        waitFor("the server copy stored") { stored(sent.id, "") }
        // After a successful send, the server copy is stored under its server id with STATE_SENT.
        assertEquals(MessageSyncState.STATE_SENT, stored(sent.id, "")!!.syncState)
        assertEquals("hello t1", sent.msg)
        // Both queued rows must end up gone: t1 is replaced by its server copy, and t2 is dropped
        // because its room is unknown to the server.
        waitFor("the message to an unknown room dropped") { if (stored(0, "t2") == null && stored(0, "t1") == null) true else null }
    }

    @Test
    fun attachmentsUploadBeforeTheirMessageIsSentAndAMissingFileStopsUntilRetried() {
        localRoom(room.id)
        // The file holds 64 bytes so the first attachment has real data to upload; the second
        // attachment points at a path that does not exist.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        fun attachment(localId: String, path: String) = AttachmentEntity(0, localId, 0, localId, "image/png", 64, path, "0", "0", 0.0,
            emptyList(), "", "", "", System.currentTimeMillis(), MessageSyncState.STATE_UPLOAD)
        runBlocking {
            // Both image messages start in STATE_UPLOAD, so they are held back until their
            // attachments upload.
            dao.insertMessages(listOf(pending("i1", room.id, "image", MessageSyncState.STATE_UPLOAD), pending("i2", room.id, "image", MessageSyncState.STATE_UPLOAD)))
            dao.insertAttachment(attachment("i1", file.path))
            dao.insertAttachment(attachment("i2", "/no/such/file.png"))
        }
        val service = service()

        service.uploadAttachments()
        // A successful upload moves the message to STATE_ADDED and the attachment to STATE_SENT,
        // with a server id and a URL on the test server.
        waitFor("the upload") { if (stored(0, "i1")!!.syncState == MessageSyncState.STATE_ADDED) true else null }
        val uploaded = runBlocking { dao.getMessageAttachmentsSyncState(0, "i1", MessageSyncState.STATE_SENT.id) }.single()
        assertTrue(uploaded.id != 0 && uploaded.url.startsWith(server.url()))

        service.sendChatMessages()
        val sent = waitFor("the image message on the server") { server.chat.messagesIn(room.id).firstOrNull() }
        // The sent message carries the uploaded attachment's server id.
        assertEquals(listOf(uploaded.id), sent.attachments)

        service.uploadAttachments()
        waitFor("the missing file marked failed") { runBlocking { dao.getAttachment(0, "i2") }?.takeIf { it.syncState == MessageSyncState.STATE_ERROR } }
        // The missing file marks only its attachment as STATE_ERROR; its message stays in
        // STATE_UPLOAD and is not sent.
        assertEquals(MessageSyncState.STATE_UPLOAD, stored(0, "i2")!!.syncState)

        val messages = MessagesViewModel(room.id, false, ChatRepository.instance, dao, db)
        // updateFailedAttachment returns the failed attachment to STATE_UPLOAD so the next upload
        // pass retries it.
        messages.updateFailedAttachment(runBlocking { dao.getAttachment(0, "i2") }!!)
        waitFor("the failed attachment queued again") { runBlocking { dao.getAttachment(0, "i2") }?.takeIf { it.syncState == MessageSyncState.STATE_UPLOAD } }
    }

    @Test
    fun unreadCountsComeFromTheServerAndReadingTheRoomClearsThem() {
        // Two messages from the other user make this user's unread count on the server equal 2.
        asOther("mutation { createMessage(roomId: ${room.id}, msg: \"one\", type: \"text\", attachments: []) { id } }")
        asOther("mutation { createMessage(roomId: ${room.id}, msg: \"two\", type: \"text\", attachments: []) { id } }")
        val list = ChatsListViewModel(ChatRepository.instance, dao, db)

        list.getChats()
        // getChats fetches rooms from the server and stores each one with the server's unread
        // count and last message text.
        waitFor("the room stored") { dao.getRoomSync(room.id)?.takeIf { it.roomEntity.cntNewMessages == 2 } }
        assertEquals("two", dao.getRoomSync(room.id)!!.roomEntity.lastMessageText)

        // a message of my own keeps the count; reading the room (its first page) clears it on the server
        val messages = MessagesViewModel(room.id, false, ChatRepository.instance, dao, db).apply { myId = me.id }
        // LiveData runs its sources only while it has an active observer, so these empty observers
        // start loading the room and its first page.
        messages.roomLiveData.observeForever { }
        messages.pagedList.observeForever { }
        waitFor("the messages read") { runBlocking { dao.getMessage(2, "") }?.firstOrNull() }
        messages.createMessage("my reply", MessageEntity.TYPE_TEXT)
        waitFor("my reply queued") { dao.getRoomSync(room.id)?.takeIf { it.roomEntity.lastMessageText == "my reply" } }
        // Queuing a message of one's own updates the room's last text but leaves its count at 2.
        assertEquals(2, dao.getRoomSync(room.id)!!.roomEntity.cntNewMessages)

        list.getChats()
        // The cleared count shows up only after the next fetch from the server.
        waitFor("the count cleared") { dao.getRoomSync(room.id)?.takeIf { it.roomEntity.cntNewMessages == 0 } }
    }

    @Test
    fun subscriptionEventsStoreTheMessageAndNotifyUnlessItsRoomIsOpen() {
        val service = service()
        // Starts the service with IS_BACKGROUND_SERVICE false. The test then waits until the
        // server sees both the messages and pingOnline subscriptions before sending anything.
        service.onStartCommand(Intent(app, ChatService::class.java).putExtra(ChatService.IS_BACKGROUND_SERVICE, false), 0, 1)
        waitFor("the subscriptions") { if (server.chat.listening(me, "messages") && server.chat.listening(me, "pingOnline")) true else null }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        asOther("mutation { createMessage(roomId: ${room.id}, msg: \"hi Ama\", type: \"text\", attachments: []) { id } }")
        val message = waitFor("the message stored") { runBlocking { dao.getMessage(1, "") }?.firstOrNull() }
        // A message that arrives by subscription is stored as STATE_SOCKET, and the event also
        // fills in the room's members and last text.
        assertEquals(MessageSyncState.STATE_SOCKET, message.syncState)
        val stored = dao.getRoomSync(room.id)!!
        assertEquals(setOf("Ama", "Kofi"), stored.members.map { it.user.fullName }.toSet())
        assertEquals("hi Ama", stored.roomEntity.lastMessageText)
        waitFor("the notification") { notifications.allNotifications.singleOrNull() }

        // Once this room is marked active, the next message is stored without a new notification,
        // so the count stays at 1 even after a second of looper time.
        service.setActiveMessages(true, room.id)
        asOther("mutation { createMessage(roomId: ${room.id}, msg: \"again\", type: \"text\", attachments: []) { id } }")
        waitFor("the second message stored") { runBlocking { dao.getMessage(2, "") }?.firstOrNull() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, notifications.allNotifications.size)

        asOther("mutation { pingOnline }")
        waitFor("the other user online") { service.userStatuses[other.id]?.takeIf { it } }
        // Advancing the looper past PING_ONLINE_TIME with no new ping turns the user's status back
        // to false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatService.PING_ONLINE_TIME + 100))
        assertEquals(false, service.userStatuses[other.id])
    }
}
