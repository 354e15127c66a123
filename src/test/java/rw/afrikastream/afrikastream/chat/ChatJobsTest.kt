package rw.afrikastream.afrikastream.chat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.start.AppRun
import stubs.backend.BackendState

/** The chat jobs J28-J32 from Home's messages tab, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatJobsTest {

    private val run = AppRun()
    private val me = run.state.addUser(AppRun.PREFIX + AppRun.NATIONAL)
    private val kofi = run.state.addUser("+2250509090909").also { it.profile.put("full_name", "Kofi Mensah") }

    @After
    fun tearDown() = run.close()

    /** Home started ChatService (startService); Android creates and starts it, and binds it for the chat screens. */
    private fun startChatService(): ChatService {
        val intent = run.waitFor("ChatService started") {
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.component?.className == ChatService::class.java.name }
        }
        val controller = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        shadowOf(run.app).setComponentNameAndServiceForBindServiceForIntent(Intent(run.app, ChatService::class.java),
            ComponentName(run.app, ChatService::class.java), controller.get().onBind(intent))
        return controller.get()
    }

    /** The messages tab, with the camera and storage permissions the tab asks for already granted. */
    private fun openChats(home: Home) {
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_messages
    }

    private fun row(home: Home, list: Int, text: String): View? =
        home.findViewById<RecyclerView>(list)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(text) } }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Another user's own call to the chat API. */
    private fun asUser(u: BackendState.User, query: String) {
        val body = RequestBody.create(MediaType.parse("application/json"), JSONObject().put("query", query).toString())
        OkHttpClient().newCall(Request.Builder().url(run.server.url() + "/graphql").header("x-api-token", "Bearer ${u.token}").post(body).build())
            .execute().use { assertTrue(it.isSuccessful) }
    }

    @Test
    fun j28ChatListShowsConversationsUnreadCountsAndLiveMessagesAndPresence() {
        val room = run.server.chat.createRoom(kofi, "", listOf(me.id))
        run.server.chat.send(kofi, room.id, "hello Awa", "text")
        val home = run.home(paid = true)
        val service = startChatService()
        openChats(home)

        val row = run.waitFor("Kofi's chat") { row(home, R.id.chats_list, "Kofi Mensah") }
        assertEquals("hello Awa", row.findViewById<TextView>(R.id.tv_message_text).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tv_unread_count).text.toString())

        run.waitFor("the subscriptions") { run.server.chat.listening(me, "messages").takeIf { it } }
        run.server.chat.send(kofi, room.id, "are you there?", "text")
        run.waitFor("the new message in the list") { row(home, R.id.chats_list, "are you there?") }

        kofi.token = "kofi"
        asUser(kofi, "mutation { pingOnline }")
        run.waitFor("Kofi online") { service.userStatuses[kofi.id]?.takeIf { it } }
    }
}
