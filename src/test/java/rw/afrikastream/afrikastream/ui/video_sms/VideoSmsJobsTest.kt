package rw.afrikastream.afrikastream.ui.video_sms

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun

/** The video SMS jobs J24-J27 from Home's news tab, on the stand-in, for a paid user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoSmsJobsTest {

    private val run = AppRun()

    init {
        run.state.addVideoSmsCategory(JSONObject().put("id", 1).put("name", "News"))
        run.state.addVideoSmsCategory(JSONObject().put("id", 2).put("name", "Sport"))
        run.state.addVideoSmsContent(1, content(11, "Weather", "Rain tomorrow"))
        run.state.addVideoSmsContent(2, content(21, "Derby", "The derby ends 2-1"))
    }

    @After
    fun tearDown() = run.close()

    private fun content(id: Int, title: String, text: String) = JSONObject().put("id", id).put("title", title).put("text", text)
        .put("created_at", "2026-12-01 10:00:00").put("video", JSONObject().put("id", id * 10).put("name", title)
            .put("hls_streaming", "${run.server.url()}/videos/$id.m3u8").put("duration", 30))

    private fun news(): Home {
        val home = run.home(paid = true)
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_news
        return home
    }

    private fun viewWithText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun j24ChoosingCategoriesFillsMyFeed() {
        val home = news()
        val news = run.waitFor("the category chooser") { viewWithText(home.window.decorView, "News") }
        news.performClick()
        home.findViewById<View>(R.id.apply_btn).performClick()
        run.waitFor("My Feed with the News post") { viewWithText(home.window.decorView, "Rain tomorrow") }
    }
}
