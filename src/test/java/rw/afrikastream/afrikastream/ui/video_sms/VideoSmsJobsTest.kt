/*
 * Tests the video SMS features from Home for a returning user with a complete profile who is
 * marked paid. The server is seeded with two categories holding one post each, and the news tab's
 * category chooser is used to pick only the first. Helpers find views by their exact text and find
 * the My Feed page among all nested fragments. Tests then tap within that feed, the post's
 * details, the comments list and the live TV list, and check the server's like and comment counts,
 * the intents started and the player state.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment
import rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentTabFragment
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.FullScreenPlayerContentActivity
import java.time.Duration
import rw.afrikastream.afrikastream.start.tap

/** The video SMS jobs J24-J27 from Home's news tab, on the stand-in, for a paid user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoSmsJobsTest {

    /**
     * Created along with the test instance, so the init block below can seed the server before any
     * test opens Home.
     */
    private val run = AppRun()

    init {
        run.state.addVideoSmsCategory(JSONObject().put("id", 1).put("name", "News"))
        run.state.addVideoSmsCategory(JSONObject().put("id", 2).put("name", "Sport"))
        // Post 11 belongs to the first category and post 21 to the second. Choosing only the first
        // must show the first post's text and never the second's.
        run.state.addVideoSmsContent(1, content(11, "Weather", "Rain tomorrow"))
        run.state.addVideoSmsContent(2, content(21, "Derby", "The derby ends 2-1"))
    }

    @After
    fun tearDown() = run.close()

    /**
     * Builds a post in the form addVideoSmsContent takes. The video id is ten times the post id
     * (11 gives 110), and the stream URLs point at the local server's /videos path.
     */
    private fun content(id: Int, title: String, text: String) = JSONObject().put("id", id).put("title", title).put("text", text)
        .put("created_at", "2026-12-01 10:00:00").put("video", JSONObject().put("id", id * 10).put("name", title)
            .put("hls_streaming", "${run.server.url()}/videos/$id.m3u8").put("dash_streaming", "${run.server.url()}/videos/$id.mpd").put("duration", 30))

    private fun news(): Home {
        val home = run.home(paid = true)
        // Setting selectedItemId selects the tab as a tap would and notifies the view's listener.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_news
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // taps are ignored within a second of the last (of boot, at first)
        return home
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly. It
     * returns null when there is none, and the waits treat null as "not yet".
     */
    private fun viewWithText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Each fragment is followed by every fragment of its child manager, recursively, so pages at
     * any depth are found.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The My Feed page's list of posts, once the pager holds that page. */
    private fun myFeedPosts(home: Home): View? = fragments(home.supportFragmentManager)
        .firstOrNull { it is ContentTabFragment && it.arguments?.getString(VideoSmsFragment.GLOBAL_CATEGORY_NAME) == home.getString(R.string.txt_my_feed) }
        ?.view?.findViewById(R.id.player_container)

    /** Taps a view of the post in My Feed. The feed redraws a row when a load ends (a new holder takes its place), so a
     *  view that left the list while the screen settled, or while the tap settled, is looked up again, as a user taps
     *  the row now shown. */
    private fun tapPostView(home: Home, id: Int) {
        for (attempt in 1..3) {
            val view = run.waitFor("the post's view") { myFeedPosts(home)?.findViewById<View>(id)?.takeIf { it.isShown } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))   // past a redraw's change animation
            try {
                // tap() fails its check() with IllegalStateException when the view is not shown,
                // has no size, or has its centre outside the window.
                if (view.isShown) return view.tap()
            } catch (refused: IllegalStateException) {
                // A refusal while the view is still shown means a real layout problem, so it is
                // rethrown. A refusal after the row left the list leads to another attempt.
                if (view.isShown) throw refused
            }
        }
        error("the post's row kept being redrawn")
    }

    /** The news tab, where the first visit offers the category chooser; News is chosen and applied, and My Feed shows its post. */
    private fun myFeed(): Home {
        val home = news()
        // The category is found by its text and tapped. Choosing it enables Apply, which the next
        // wait checks for.
        run.waitFor("News in the category chooser") { home.findViewById<View>(R.id.video_category_rv)?.let { viewWithText(it, "News") } }.tap()
        run.waitFor("Apply enabled") { home.findViewById<View>(R.id.apply_btn).takeIf { it.isEnabled } }.tap()
        // The wait ends only once the first post's text is visible in the My Feed page.
        run.waitFor("My Feed showing the News post") { myFeedPosts(home)?.let { viewWithText(it, "Rain tomorrow") }?.takeIf { it.isShown } }
        return home
    }

    @Test
    fun j24ChoosingCategoriesFillsMyFeed() {
        val home = myFeed()
        assertNull(viewWithText(myFeedPosts(home)!!, "The derby ends 2-1"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")   // a phone's screen, where the post's whole video fits below the bars
    fun withAutoPlayOffAPostPlaysOnceItsPlayButtonIsTapped() {
        // Auto-play is switched off before Home is built, so the post must not play until its
        // button is tapped.
        PreferenceManager.getDefaultSharedPreferences(run.app).edit().putBoolean(SettingsFragment.ENABLE_AUTO_PLAY_KEY, false).apply()
        val home = myFeed()
        // A post counts as playing only when its PlayerView has a player set to playWhenReady;
        // having no player yet reads as not playing.
        val playing = { myFeedPosts(home)?.findViewById<PlayerView>(R.id.player)?.player?.playWhenReady == true }
        assertFalse(playing())
        // a row redrawn by a load ending shows its play button again, and the user taps it again
        for (attempt in 1..3) {
            // Each attempt taps the play button and then idles for up to 5 s of real time. Three
            // failed attempts end the test.
            tapPostView(home, R.id.iv_play_poster)
            val end = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < end) { run.idle(); if (playing()) return }
        }
        error("the post never played")
    }

    @Test
    fun j25APostIsWatchedLikedAndSharedFromItsDetailsAndFullScreen() {
        val home = myFeed()
        // Tapping the user name opens the post's details, which are recognised by their poster
        // view appearing.
        tapPostView(home, R.id.user_name_tv)
        val like = run.waitFor("the post's details") { home.findViewById<View>(R.id.iv_poster)?.let { home.findViewById<View>(R.id.post_like_iv) } }
        like.tap()
        run.waitFor("the like counted") { home.findViewById<TextView>(R.id.post_like_value).takeIf { it.text.toString() == "1" } }
        // The like reaches the server as one like on content type sms_message for post 11.
        assertEquals(1, run.state.likesCount("sms_message", "11"))

        home.findViewById<View>(R.id.post_share_iv).tap()
        // Share starts a chooser. The text to share sits inside the wrapped EXTRA_INTENT and must
        // contain a link under the server's /s/ path.
        val chooser = run.nextActivity()
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(run.server.url() + "/s/"))

        home.findViewById<View>(R.id.fullscreen).tap()
        val full = run.nextActivity()
        assertEquals(FullScreenPlayerContentActivity::class.java.name, full.component!!.className)
        run.open<FullScreenPlayerContentActivity>(full)
    }

    @Test
    fun j26CommentsAreReadAddedAndDeleted() {
        // A second user's comment is seeded on the server. It must be listed before this user adds
        // one, which makes the count afterwards 2.
        val kofi = run.state.addUser("+2250509090909").also { it.profile.put("full_name", "Kofi Mensah") }
        run.state.addComment(kofi, "11", "Nice report")
        val home = myFeed()
        // the feed row shows its controls once its video plays; the post's details always offer them
        tapPostView(home, R.id.user_name_tv)
        run.waitFor("the post's details") { home.findViewById<View>(R.id.iv_poster)?.let { home.findViewById<View>(R.id.post_comment_iv) } }.tap()
        run.waitFor("Kofi's comment") { home.findViewById<View>(R.id.comments_list)?.let { viewWithText(it, "Nice report") } }

        home.findViewById<EditText>(R.id.et_comment).setText("Great video")
        home.findViewById<View>(R.id.iv_post_comment).tap()
        // The row holding the new text is kept, because the delete button used below belongs to
        // that row.
        val mine = run.waitFor("my comment listed") { home.findViewById<RecyclerView>(R.id.comments_list).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { viewWithText(it, "Great video") != null } } }
        assertEquals(2, run.state.commentsCount("11"))

        mine.findViewById<View>(R.id.btnDelete).tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // The server count falls back to the one seeded comment. The list is then checked
        // separately for the row's removal.
        run.waitFor("my comment deleted") { if (run.state.commentsCount("11") == 1) true else null }
        run.waitFor("my comment gone from the list") { if (viewWithText(home.findViewById(R.id.comments_list), "Great video") == null) true else null }
    }

    @Test
    fun j27ALiveTvChannelIsListedAndPlayed() {
        // A live channel in the first category, with its logo and stream URLs on the local server.
        run.state.addVideoSmsLiveStream(1, JSONObject().put("id", 5).put("name", "Afrika News 24").put("code", "an24")
            .put("logo", "${run.server.url()}/live/an24.png").put("hls_streaming", "${run.server.url()}/live/an24.m3u8").put("dash_streaming", "${run.server.url()}/live/an24.mpd"))
        val home = news()
        run.waitFor("the live TV entry") { home.findViewById<View>(R.id.live_tvs_tv) }.tap()
        // Waits for exactly one row, the single seeded channel.
        val channels = run.waitFor("the channel") { home.findViewById<RecyclerView>(R.id.content_listing)?.takeIf { it.childCount == 1 } }
        channels.getChildAt(0).tap()
        // Playback counts as started once a fragment tagged PlaybackFragment is in Home's own
        // fragment manager.
        run.waitFor("the player") { home.supportFragmentManager.findFragmentByTag("PlaybackFragment") }
    }
}
