/*
 * Runs chat scenarios from Home's messages tab under Robolectric: the chat list with unread counts
 * and live updates, reading and sending messages with typing, blocking and leaving, starting
 * one-to-one and group chats from phone book contacts, listing group participants with their
 * online state, and sending a gallery image. Each test seeds users, rooms and messages on
 * run.server, opens Home, starts ChatService by hand from Robolectric's record of started services
 * and binds it, then acts through views found by their text. Other users act through their own
 * GraphQL calls over HTTP. Since the looper is paused, each step polls with run.waitFor, and
 * waitLong adds real sleeps for ChatService's wall-clock timers.
 */
package rw.afrikastream.afrikastream.chat

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.net.Uri
import android.provider.MediaStore
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yalantis.ucrop.UCrop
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ContactWatchService
import rw.afrikastream.afrikastream.repository.database.ChatDatabase
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.start.AppRun
import stubs.backend.BackendState
import java.io.File
import java.time.Duration
import rw.afrikastream.afrikastream.start.tap

/** The chat jobs J28-J32 from Home's messages tab, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatJobsTest {

    /**
     * One AppRun per test instance, closed in tearDown.
     */
    private val run = AppRun()
    private val me = run.state.addUser(AppRun.PREFIX + AppRun.NATIONAL)
    /**
     * kofi gets a full name in his profile, which the chat rows and participant lists show.
     */
    private val kofi = run.state.addUser("+2250509090909").also { it.profile.put("full_name", "Kofi Mensah") }

    /**
     * The clear runs on its own thread, joined at once, because Room refuses clearAllTables on the
     * main thread, which is the test's thread here.
     */
    init {
        // a fresh install: the app's chat database is a process-wide singleton that outlives each test
        kotlin.concurrent.thread { ChatDatabase.getInstance(run.app).clearAllTables() }.join()
    }

    @After
    fun tearDown() = run.close()

    /** Home started ChatService (startService); Android creates and starts it, and binds it for the chat screens. */
    private fun startChatService(): ChatService {
        // Drains the started-service record until an intent names ChatService; generateSequence
        // ends at the first null, and intents for other services are dropped.
        val intent = run.waitFor("ChatService started") {
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.component?.className == ChatService::class.java.name }
        }
        val controller = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        // Registers this instance's binder for bindService with this intent, so the chat screens
        // connect to the same service the test holds.
        shadowOf(run.app).setComponentNameAndServiceForBindServiceForIntent(Intent(run.app, ChatService::class.java),
            ComponentName(run.app, ChatService::class.java), controller.get().onBind(intent))
        return controller.get()
    }

    /** The messages tab, with the camera and storage permissions the tab asks for already granted. */
    private fun openChats(home: Home) {
        // Granted before the tab opens, so it does not stop on a permission request.
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_messages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // taps are ignored within a second of the last (of boot, at first)
    }

    /**
     * Only rows laid out at the moment are searched, and a row matches when one TextView in it has
     * exactly this text, not merely contains it.
     */
    private fun row(home: Home, list: Int, text: String): View? =
        home.findViewById<RecyclerView>(list)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(text) } }

    /** The row showing [text], the list scrolled one row further on each try as a user scrolls (picks above may push it out of view), as BisoJobsTest's row. */
    private fun rowScrolledTo(home: Home, list: Int, text: String): View {
        var n = 0
        return run.waitFor("$text to pick") {
            // Returning null makes waitFor try again; each miss scrolls to position n mod the item
            // count, e.g. 0, 1, 2, 0 for three items, with at least 1 to avoid dividing by zero.
            row(home, list, text) ?: null.also { home.findViewById<RecyclerView>(list)?.let { rv -> rv.scrollToPosition(n++ % maxOf(rv.adapter?.itemCount ?: 1, 1)) } }
        }
    }

    /**
     * Collects the text of every TextView under v, depth first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Another user's own call to the chat API. */
    private fun asUser(u: BackendState.User, query: String) {
        // The query is wrapped as {"query": ...}, the body a GraphQL endpoint takes.
        val body = RequestBody.create(MediaType.parse("application/json"), JSONObject().put("query", query).toString())
        // Sent with the user's token in the x-api-token header, so the server treats the call as
        // coming from that user; use closes the response.
        OkHttpClient().newCall(Request.Builder().url(run.server.url() + "/graphql").header("x-api-token", "Bearer ${u.token}").post(body).build())
            .execute().use { assertTrue(it.isSuccessful) }
    }

    @Test
    fun j28ChatListShowsConversationsUnreadCountsAndLiveMessagesAndPresence() {
        // kofi's room with the signed-in user, holding one message from him, hence the unread
        // count of 1.
        val room = run.server.chat.createRoom(kofi, "", listOf(me.id))
        run.server.chat.send(kofi, room.id, "hello Awa", "text")
        val home = run.home(paid = true)
        val service = startChatService()
        openChats(home)

        val row = run.waitFor("Kofi's chat") { row(home, R.id.chats_list, "hello Awa") }
        assertEquals("Kofi Mensah", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tv_unread_count).text.toString())

        // Waits until the app listens for messages, or the next one could arrive before the
        // subscription and never show live.
        run.waitFor("the subscriptions") { run.server.chat.listening(me, "messages").takeIf { it } }
        run.server.chat.send(kofi, room.id, "are you there?", "text")
        run.waitFor("the new message in the list") { row(home, R.id.chats_list, "are you there?") }

        // The token the server uses to recognize kofi's own calls.
        kofi.token = "kofi"
        asUser(kofi, "mutation { pingOnline }")
        // userStatuses maps a user id to online; the wait ends once kofi's entry is true.
        run.waitFor("Kofi online") { service.userStatuses[kofi.id]?.takeIf { it } }
    }

    /** From the chat list into the conversation whose last message is [last], as a tap on its row does. */
    private fun openConversation(home: Home, last: String) {
        run.waitFor("the chat ending with $last") { row(home, R.id.chats_list, last) }.tap()
        run.waitFor("the conversation") { home.findViewById<View>(R.id.et_message) }
    }

    /** The conversation's menu (toolbar "more"), then one of its items. */
    private fun menuItem(home: Home, item: Int) {
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more, 0)
        // The menu is a dialog fragment found by its tag, shown only after the looper has run.
        val dialog = run.waitFor("the menu") { home.supportFragmentManager.findFragmentByTag("Menu_dialog_fragment") as? DialogFragment }
        run.waitFor("the menu shown") { dialog.dialog?.findViewById<View>(item) }.tap()
    }

    /** ChatService's timers run on real time (5 s). */
    private fun <T> waitLong(what: String, value: () -> T?): T = run.waitFor(what) { Thread.sleep(40); value() }

    @Test
    fun j31ReadAndSendMessagesSeeTypingThenBlockAndLeave() {
        kofi.token = "kofi-token"
        val room = run.server.chat.createRoom(kofi, "", listOf(me.id))
        run.server.chat.send(kofi, room.id, "hello Awa", "text")
        val home = run.home(paid = true)
        startChatService()
        openChats(home)
        openConversation(home, "hello Awa")
        run.waitFor("Kofi's message") { row(home, R.id.rv_messages, "hello Awa") }

        // The typing ping is only seen once the app subscribes to it.
        run.waitFor("the typing subscription") { run.server.chat.listening(me, "pingTyping").takeIf { it } }
        asUser(kofi, "mutation { pingTyping(room_id: ${room.id}) }")
        run.waitFor("Kofi typing") { home.findViewById<View>(R.id.typing_ll).takeIf { it.visibility == View.VISIBLE } }

        val text = home.findViewById<EditText>(R.id.et_message)
        text.setText("k")   // one character: the code sends nothing
        home.findViewById<View>(R.id.iv_send_message).tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the button's double-tap guard
        text.setText("Hi Kofi")
        home.findViewById<View>(R.id.iv_send_message).tap()
        waitLong("my message on the server") { run.server.chat.messagesIn(room.id).lastOrNull()?.takeIf { it.userId == me.id } }
        // Only "Hi Kofi" is on the server from this user, so the one-letter text was never sent.
        assertEquals(listOf("Hi Kofi"), run.server.chat.messagesIn(room.id).filter { it.userId == me.id }.map { it.msg })
        run.waitFor("my message in the list") { row(home, R.id.rv_messages, "Hi Kofi") }

        menuItem(home, R.id.txt_block_user)
        // Blocking disables the message input, and the server lists kofi as blocked by this user.
        run.waitFor("the input disabled") { text.takeIf { !it.isEnabled } }
        assertEquals(setOf(kofi.id), run.server.chat.blocked(me))

        menuItem(home, R.id.txt_delete_chat)
        run.waitFor("back on the chat list") { home.findViewById<View>(R.id.chats_list) }
        // Deleting the chat returns to the list and takes this user out of every room on the
        // server.
        assertTrue(run.server.chat.rooms().none { me.id in it.members })
    }

    /**
     * Set by phoneBook and read by newChatAllowingContacts to know how many contacts must reach
     * the server.
     */
    private var phoneBookSize = 0

    /** The phone's address book: the Contacts provider holding [people] (name, number), as the contacts app stores them. */
    private fun phoneBook(vararg people: Pair<String, String>) {
        phoneBookSize = people.size
        // Registers PhoneBook under the Contacts authority, so the app's resolver and the inserts
        // below reach it.
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        people.forEachIndexed { i, (name, number) ->
            run.app.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
                // Contact ids count from 1, and the normalized number is the number as given.
                put(Phone.CONTACT_ID, i + 1); put(Phone.DISPLAY_NAME, name); put(Phone.NUMBER, number); put(Phone.NORMALIZED_NUMBER, number)
            })
        }
    }

    /**
     * New chat from the empty chat list: the screen asks for the contacts, the user allows, and the sync the screen
     * starts (ContactWatchService) sends the phone book to the server.
     */
    private fun newChatAllowingContacts(home: Home) {
        // Taps the new-chat button, then waits until the activity asks for READ_CONTACTS.
        run.waitFor("the new-chat button") { home.findViewById<View>(R.id.btn_create_dialog) }.tap()
        val asked = run.waitFor("the contacts permission asked") {
            shadowOf(home).lastRequestedPermission?.takeIf { Manifest.permission.READ_CONTACTS in it.requestedPermissions }
        }
        // Empties the started-service record, so the intent looked for next is one started after
        // the answer.
        while (shadowOf(run.app).nextStartedService != null) Unit   // what started before the answer
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Robolectric does not answer permission requests itself, so the grant is delivered to the
        // activity by hand.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val sync = run.waitFor("the phone book sync started") {
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.component?.className == ContactWatchService::class.java.name }
        }
        Robolectric.buildService(ContactWatchService::class.java, sync).create().startCommand(0, 1)
        // the phone book may reach the server in parts: the new-chat lists load what it holds once
        run.waitFor("the phone book on the server") { run.server.biso.contactsOf(me.id).takeIf { it.size == phoneBookSize } }
    }

    @Test
    fun j29AOneToOneChatStartsWithAContact() {
        phoneBook("Kofi Mensah" to kofi.phone)
        val home = run.home(paid = true)
        startChatService()
        openChats(home)
        newChatAllowingContacts(home)
        // Tapping a contact opens a conversation with that one user.
        run.waitFor("Kofi among the contacts") { row(home, R.id.rv_users, "Kofi Mensah") }.tap()

        run.waitFor("the new conversation") { home.findViewById<View>(R.id.et_message) }
        // Exactly one room exists, holding only the two users, and it is not a group.
        val room = run.server.chat.rooms().single()
        assertEquals(setOf(me.id, kofi.id), room.members.toSet())
        assertTrue(!room.isGroup)
    }

    @Test
    fun j30AGroupIsCreatedWithAnAvatar() {
        val esi = run.state.addUser("+2250508080808").also { it.profile.put("full_name", "Esi Owusu") }
        phoneBook("Kofi Mensah" to kofi.phone, "Esi Owusu" to esi.phone)
        // 2048 bytes written to the cache directory as the group's photo.
        val photo = File(run.app.cacheDir, "group.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val home = run.home(paid = true)
        startChatService()
        openChats(home)
        newChatAllowingContacts(home)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the double-tap guard
        // Switches the new-chat screen to creating a group.
        home.findViewById<View>(R.id.cl_create_group_chat).tap()
        for (name in listOf("Kofi Mensah", "Esi Owusu"))
            // Each member is picked by the select icon of its row, scrolling until that row is
            // laid out.
            rowScrolledTo(home, R.id.rv_users, name).findViewById<View>(R.id.iv_select_user).tap()
        // Next becomes enabled once members are picked.
        run.waitFor("Next enabled") { home.findViewById<View>(R.id.tv_next)?.takeIf { it.isEnabled } }.tap()

        run.waitFor("the avatar screen") { home.findViewById<View>(R.id.iv_avatar) }.tap()
        val menu = run.waitFor("the avatar menu") { home.supportFragmentManager.findFragmentByTag("Menu_dialog_fragment") as? DialogFragment }
        run.waitFor("the avatar menu shown") { menu.dialog?.findViewById<View>(R.id.txt_upload_photo) }.tap()
        val gallery = run.waitFor("the gallery") { shadowOf(home).nextStartedActivityForResult }
        // Answers the gallery pick with the photo's file URI, as the picker activity would return
        // it.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = run.waitFor("the crop screen") { shadowOf(home).nextStartedActivityForResult }
        // The crop screen's answer gives the cropped image through UCrop's output URI extra, here
        // the same file.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)))

        home.findViewById<EditText>(R.id.et_group_name).setText("Family")
        // Done is enabled only once the avatar upload has finished.
        run.waitFor("Done enabled after the upload") { home.findViewById<View>(R.id.btn_done)?.takeIf { it.isEnabled } }.tap()
        // Waits for a group room that also has an avatar set.
        val room = run.waitFor("the group on the server") { run.server.chat.rooms().firstOrNull { it.isGroup }?.takeIf { it.avatar != null } }
        // The group carries the typed name and all three users.
        assertEquals("Family", room.title)
        assertEquals(setOf(me.id, kofi.id, esi.id), room.members.toSet())
        // the app stores the group, then opens its conversation (else that lands in the next test's looper)
        run.waitFor("the group's conversation") { home.findViewById<View>(R.id.et_message) }
    }

    @Test
    fun j32GroupParticipantsAreListedWithWhoIsOnline() {
        kofi.token = "kofi-token"
        val esi = run.state.addUser("+2250508080808").also { it.profile.put("full_name", "Esi Owusu") }
        val room = run.server.chat.createRoom(kofi, "Family", listOf(me.id, esi.id))
        run.server.chat.send(kofi, room.id, "welcome", "text")
        val home = run.home(paid = true)
        val service = startChatService()
        openChats(home)
        openConversation(home, "welcome")
        // kofi's online ping is only seen once the app subscribes to pingOnline.
        run.waitFor("the subscriptions") { run.server.chat.listening(me, "pingOnline").takeIf { it } }
        asUser(kofi, "mutation { pingOnline }")
        run.waitFor("Kofi online") { service.userStatuses[kofi.id]?.takeIf { it } }

        menuItem(home, R.id.txt_show_users)
        run.waitFor("the participants") { row(home, R.id.rv_participants, "Esi Owusu") }
        assertTrue(row(home, R.id.rv_participants, "Awa Kone") != null)
        // The online dot shows for kofi, who pinged, and stays gone for the other member, who
        // never did.
        assertEquals(View.VISIBLE, row(home, R.id.rv_participants, "Kofi Mensah")!!.findViewById<View>(R.id.vw_online).visibility)
        assertEquals(View.GONE, row(home, R.id.rv_participants, "Esi Owusu")!!.findViewById<View>(R.id.vw_online).visibility)
    }

    @Test
    fun j31AnImageFromTheGalleryIsUploadedThenSent() {
        val photo = File(run.app.cacheDir, "photo.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The gallery answers for the "media" authority, the MediaStore's own authority.
        Robolectric.buildContentProvider(Gallery::class.java).create("media")
        // the app's manifest providers, as Android creates them when the process starts (Robolectric does not)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.afrikastream.mtnci.com.squareup.picasso")
        // The gallery lists this one photo.
        Gallery.paths = listOf(photo.path)
        val room = run.server.chat.createRoom(kofi, "", listOf(me.id))
        run.server.chat.send(kofi, room.id, "send me the photo", "text")
        val home = run.home(paid = true)
        val service = startChatService()
        openChats(home)
        openConversation(home, "send me the photo")

        home.findViewById<View>(R.id.iv_attach).tap()
        val attach = run.waitFor("the attach menu") { home.supportFragmentManager.findFragmentByTag("Attach_file_menu_dialog_fragment") as? DialogFragment }
        run.waitFor("the attach menu shown") { attach.dialog?.findViewById<View>(R.id.txt_attach_photo) }.tap()
        // The gallery's list must have two children laid out before a pick.
        val gallery = run.waitFor("the gallery") { home.findViewById<RecyclerView>(R.id.rv_gallery)?.takeIf { it.childCount == 2 } }
        // Kofi comes online while the conversation waits, without its view, behind the gallery.
        kofi.token = "kofi-token"
        run.waitFor("the subscriptions") { run.server.chat.listening(me, "pingOnline").takeIf { it } }
        asUser(kofi, "mutation { pingOnline }")
        run.waitFor("Kofi online") { service.userStatuses[kofi.id]?.takeIf { it } }
        // Taps the list's second child to pick the photo.
        gallery.getChildAt(1).tap()
        // The toolbar's chooseVideo action confirms the pick and returns to the conversation.
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.chooseVideo, 0)
        run.waitFor("back in the conversation") { home.findViewById<View>(R.id.et_message) }

        // Uses waitLong because the message only reaches the server after ChatService's timers run
        // on real time.
        val sent = waitLong("the image message on the server") { run.server.chat.messagesIn(room.id).lastOrNull()?.takeIf { it.userId == me.id } }
        // The picked photo goes out as an image message carrying one attachment.
        assertEquals("image", sent.type)
        assertEquals(1, sent.attachments.size)
    }

    /** The device's Contacts provider: its phone rows in a table, queried as the provider answers (selection, order). */
    class PhoneBook : ContentProvider() {
        /**
         * Created on first use, in memory; the columns take the names of the Phone constants, so
         * the app's Phone-based selections and projections match them.
         */
        private val db by lazy {
            SQLiteDatabase.create(null).apply {
                execSQL("CREATE TABLE phone (${Phone.CONTACT_ID} INTEGER, ${Phone.DISPLAY_NAME} TEXT, ${Phone.NUMBER} TEXT, ${Phone.NORMALIZED_NUMBER} TEXT, ${Phone.PHOTO_URI} TEXT)")
            }
        }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            db.query("phone", projection, selection, args, null, null, sortOrder)
        /**
         * Returns the given URI with the new row id appended, as a provider's insert would.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, db.insert("phone", null, values).toString())
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The device's media store, holding the photos the gallery lists. */
    class Gallery : ContentProvider() {
        /**
         * Lives in the companion, so it holds across provider instances; tests set it before the
         * gallery queries.
         */
        companion object { var paths = emptyList<String>() }
        override fun onCreate() = true
        /**
         * Every query, whatever its projection or selection, gives one DATA row per path in paths.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
