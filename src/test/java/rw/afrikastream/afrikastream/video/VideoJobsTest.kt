package rw.afrikastream.afrikastream.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.start.AppRun

/** The video jobs from Home, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoJobsTest {
    private val run = AppRun()
    private val f = VideoFixture(run)
    private val phone = "22507000001"

    @After
    fun tearDown() = run.close()

    @Test
    fun j5HomeCatalogueDrawsRowsOfEveryLayoutType() {
        f.catalogue()
        val list = f.rows(run.home(phone), 7)
        assertEquals(7, list.childCount)
        val shown = f.texts(list)
        for (name in listOf("Movies", "MTN Sport", "ICC Fun", "River Song", "Hill Town", "Free Match")) assertTrue(name, shown.any { it.contains(name) })
    }

    @Test
    fun j9PlayingAVideoCountsTheViewAndReportsLikesFavouritesPositionAndTime() {
        f.catalogue()
        run.state.markPaid(phone, 60L * 60 * 1000)
        val home = run.home(phone)
        f.rows(home, 7).findViewById<View>(R.id.image_featured).performClick()
        val player = f.player(home)
        run.waitFor("the cover") { player.view?.findViewById<View>(R.id.contentCoverPlayBtn) }.performClick()
        run.waitFor("the view counted") { run.state.received("views").firstOrNull() }
        run.waitFor("playing") { player.currentPosition.takeIf { it > 300 } }
        player.requireView().findViewById<View>(R.id.likeImage).performClick()
        player.requireView().findViewById<View>(R.id.myListImage).performClick()
        player.requireView().findViewById<View>(R.id.playerPause).performClick()
        val user = run.state.user(phone)!!
        run.waitFor("the position saved") { user.watching[1L] }
        run.waitFor("the time left sent") { run.state.received("time_left").firstOrNull() }
        run.waitFor("the data usage sent") { run.state.received("data_usage_trackers").firstOrNull() }
        assertEquals("1", run.state.received("views")[0].getString("id"))
        assertEquals(1, run.state.likesCount("Video", "1"))
        assertTrue(run.state.favoriteId(user, "Video", 1) > 0)
    }

    @Test
    fun j14BundlesListPlansThePurchaseIsRefusedAndAPaidUserPassesTheGates() {
        f.catalogue()
        run.state.addPlan(1, JSONObject().put("id", 7).put("name", "Week pass").put("display_price", "500 XOF")
            .put("validity", "7 days").put("duration", "7d").put("confirmationType", 2))
        val home = run.home(phone)
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = R.id.action_bundle_page
        val plans = run.waitFor("the plans") { home.findViewById<RecyclerView>(R.id.bundles_container)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        plans.layout(0, 0, 1080, 2000)
        assertTrue(f.texts(plans).contains("Week pass"))
        plans.getChildAt(0).performClick()
        val refused = run.waitFor("the answer") { f.dialog()?.takeIf { it.isShowing && it.contentView?.text?.contains("refused") == true } }
        assertEquals("7", run.state.received("purchase")[0].getString("id"))
        f.press(refused, DialogAction.POSITIVE)
        tabs.selectedItemId = R.id.action_news
        run.waitFor("the gate") { f.destination(home)?.takeIf { it == R.id.action_bundle_page } }

        run.state.markPaid(phone)
        home.checkBalance(true)
        run.waitFor("the paid balance") { StreamingInfo.get()?.takeIf { it.isStreamingAllowed } }
        tabs.selectedItemId = R.id.action_news
        run.waitFor("the news tab") { f.destination(home)?.takeIf { it == R.id.action_news } }
        f.play(home, 1)
        run.waitFor("the paid view") { run.state.received("views").firstOrNull() }
    }
}
