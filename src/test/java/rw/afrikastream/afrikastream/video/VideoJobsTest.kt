/*
 * Walks the Home video journeys against the test server held by AppRun: drawing catalogue rows,
 * playing and reporting a video, casting, bundles, the kids and category screens, search, resuming
 * and favourites. Each test seeds run.state through VideoFixture.catalogue and user helpers, then
 * starts Home with the national number. It taps real views and polls run.waitFor, since the looper
 * is paused and lists, navigation and requests settle only while it idles. Results are read from
 * the shown screens or from the requests run.state recorded. The private search and findEditText
 * helpers type into a screen's toolbar search bar.
 */
package rw.afrikastream.afrikastream.video

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.miguelcatalan.materialsearchview.MaterialSearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.adapters.layout.LayoutAdapter
import rw.afrikastream.afrikastream.fragments.IccFragment
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.fragments.SearchFragment
import rw.afrikastream.afrikastream.fragments.content.ContentFragment
import rw.afrikastream.afrikastream.fragments.kids.KidsFragment
import rw.afrikastream.afrikastream.ui.favorites.FavoritesFragment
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
import rw.afrikastream.afrikastream.start.tap

/** The video jobs from Home, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoJobsTest {
    private val run = AppRun()
    private val f = VideoFixture(run)
    private val national = "0507000001"
    private val phone = AppRun.PREFIX + national

    @After
    fun tearDown() = run.close()

    @Test
    fun j5HomeCatalogueDrawsRowsOfEveryLayoutType() {
        f.catalogue()
        // catalogue adds seven home rows, one per layout type. rows waits until the adapter
        // reports seven items and has drawn some.
        val list = f.rows(run.home(national), 7)
        assertEquals(7, list.adapter!!.itemCount)
        // f.item scrolls each position into view before its texts are read, because a RecyclerView
        // lays out only the rows near the screen.
        val shown = (0 until 7).flatMap { f.texts(f.item(list, it)) }
        // Every category and video name must appear in some row, and the name is the failure
        // message.
        for (name in listOf("Movies", "MTN Sport", "ICC Fun", "River Song", "Hill Town", "Free Match")) assertTrue(name, shown.any { it.contains(name) })
    }

    @Test
    fun j9PlayingAVideoCountsTheViewAndReportsLikesFavouritesPositionAndTime() {
        f.catalogue()
        // One hour in milliseconds, so the payment gate lets video 1 play.
        run.state.markPaid(phone, 60L * 60 * 1000)
        val home = run.home(national)
        // Position 4 is the one_featured row, the fifth entry of catalogue's rows, and it shows
        // video 1.
        f.item(f.rows(home, 7), 4).findViewById<View>(R.id.image_featured).tap()
        val player = f.player(home)
        run.waitFor("the cover") { player.view?.findViewById<View>(R.id.contentCoverPlayBtn) }.tap()
        run.waitFor("the view counted") { run.state.received("views").firstOrNull() }
        // Waits until playback is past 300 ms so there is a position to report.
        run.waitFor("playing") { player.currentPosition.takeIf { it > 300 } }
        player.requireView().findViewById<View>(R.id.likeImage).tap()
        player.requireView().findViewById<View>(R.id.myListImage).tap()
        // Leaves by the player's own controls, minimise then close, before the reports are
        // awaited.
        player.requireView().findViewById<View>(R.id.videoMinimize).tap()
        player.requireView().findViewById<View>(R.id.playerClose).tap()
        val user = run.state.user(phone)!!
        // Each poll releases enqueued work. The loop stops once video 1 has a watching record and
        // both time_left and data_usage_trackers were received.
        run.waitFor("the position, time left and data usage sent") {
            f.runWork()
            user.watching[1L]?.takeIf { run.state.received("time_left").isNotEmpty() && run.state.received("data_usage_trackers").isNotEmpty() }
        }
        assertEquals(1, run.state.likesCount("Video", "1"))
        assertTrue(run.state.favoriteId(user, "Video", 1) > 0)

        // Search then opens a live stream (10) and a season, whose first episode counts as video
        // 2, so views reads 1, 10, 2 in that order.
        search(f.screen(home)!!, "News Live")
        val search = run.waitFor("the search screen") { f.screen(home) as? SearchFragment }
        f.item(f.list(home, R.id.results_list, 1), 0).tap()
        run.waitFor("the live stream counted") { run.state.received("views").firstOrNull { it.getString("id") == "10" } }
        f.closePlayer(home)
        search(search, "Saga")
        run.waitFor("the season found") { f.list(home, R.id.results_list, 1).takeIf { f.texts(f.item(it, 0)).contains("Saga") } }
        f.item(f.list(home, R.id.results_list, 1), 0).tap()
        // The play button is used only once the opened Season has its episodes loaded.
        run.waitFor("the episodes") { f.player(home).view?.findViewById<View>(R.id.contentCoverPlayBtn)?.takeIf { (f.opened(home) as Season).videos?.isNotEmpty() == true } }.tap()
        run.waitFor("the first episode counted") { run.state.received("views").firstOrNull { it.getString("id") == "2" } }
        assertEquals(listOf("1", "10", "2"), run.state.received("views").map { it.getString("id") })
    }

    @Test
    fun j10TheCastButtonOffersCastsRouteChooserWhilePlaybackStaysOnThePhone() {
        f.catalogue()
        val home = run.home(national, paid = true)
        val player = f.play(home, 1)
        run.waitFor("the view counted") { run.state.received("views").firstOrNull() }
        player.requireView().findViewById<View>(R.id.media_route_button).tap()
        // Tapping the route button adds a MediaRouteChooserDialogFragment to Home.
        // end_cast_container stays GONE, since no route is picked.
        run.waitFor("Cast's route chooser") { home.supportFragmentManager.fragments.firstOrNull { it is MediaRouteChooserDialogFragment } }
        assertEquals(View.GONE, player.requireView().findViewById<View>(R.id.end_cast_container).visibility)
    }

    @Test
    fun j14BundlesListPlansThePurchaseIsRefusedAndAPaidUserPassesTheGates() {
        f.catalogue()
        // Plan 7 is listed, and the test expects the server to refuse its purchase.
        run.state.addPlan(1, JSONObject().put("id", 7).put("name", "Week pass").put("display_price", "500 XOF")
            .put("validity", "7 days").put("duration", "7d").put("confirmationType", 2))
        val home = run.home(national)
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // For an unpaid user the news tab leads to the bundles page instead of news.
        tabs.findViewById<View>(R.id.action_news).tap()
        run.waitFor("the bundles page in place of the news") { f.destination(home)?.takeIf { it == R.id.action_bundle_page } }
        val plans = f.list(home, R.id.bundles_container, 1)
        assertTrue(f.texts(plans).contains("Week pass"))
        f.item(plans, 0).tap()
        val refused = run.waitFor("the answer") { f.dialog()?.takeIf { it.isShowing && it.contentView?.text?.contains("refused") == true } }
        // The purchase request carried plan id 7.
        assertEquals("7", run.state.received("purchase")[0].getString("id"))
        f.press(refused, DialogAction.POSITIVE)
        // After the refusal, StreamingInfo still disallows streaming.
        assertTrue(StreamingInfo.get()?.isStreamingAllowed == false)

        // Marking the user paid and refetching the balance turns isStreamingAllowed on.
        run.state.markPaid(phone)
        home.checkBalance(true)
        run.waitFor("the paid balance") { StreamingInfo.get()?.takeIf { it.isStreamingAllowed } }
        // Going to home and back to news now lands on news itself.
        tabs.findViewById<View>(R.id.action_accueil).tap()
        tabs.findViewById<View>(R.id.action_news).tap()
        run.waitFor("the news tab") { f.destination(home)?.takeIf { it == R.id.action_news } }
        tabs.findViewById<View>(R.id.action_accueil).tap()
        f.play(home, 1)
        run.waitFor("the paid view") { run.state.received("views").firstOrNull() }
    }

    @Test
    fun j6TheKidsCatalogueOpensFromHomeAndPlaysInKidsMode() {
        f.catalogue()
        // A kids layout row with a single featured item showing video 2.
        run.state.addLayoutRow("kids", JSONObject().put("id", 1).put("type", "one_featured").put("name", "Cartoons")
            .put("contents", JSONArray().put(JSONObject().put("position", 1).put("content_id", 2))))
        val home = run.home(national)
        f.rows(home, 7)
        f.screen(home)!!.requireView().findViewById<View>(R.id.kids_button).tap()
        run.waitFor("the kids screen") { f.screen(home) as? KidsFragment }
        f.item(f.rows(home, 1), 0).findViewById<View>(R.id.image_featured).tap()
        assertEquals(2L, f.opened(home).remoteId)
        // The player is opened with IS_KIDS_MODE_KEY set true.
        assertTrue(f.player(home).requireArguments().getBoolean(PlaybackFragment.IS_KIDS_MODE_KEY))
    }

    @Test
    fun j7ACategoryListsItsContentAndAnIccCategoryOpensTheIccList() {
        f.catalogue()
        val home = run.home(national)
        // Row 0 is the multiple row for movies, and its more_button opens that category's list.
        f.item(f.rows(home, 7), 0).findViewById<View>(R.id.more_button).tap()
        run.waitFor("the category screen") { f.screen(home) as? ContentFragment }
        // Index 1 of the movies listing is video 2, in the order category() added them.
        f.item(f.list(home, R.id.content_listing, 2), 1).tap()
        assertEquals(2L, f.opened(home).remoteId)

        f.closePlayer(home)
        home.onBackPressed()
        // Row 2 is the one row for category icc_fun, and its image opens IccFragment.
        f.item(f.rows(home, 7), 2).findViewById<View>(R.id.item_image).tap()
        run.waitFor("the ICC screen") { f.screen(home) as? IccFragment }
        assertTrue(f.texts(f.list(home, R.id.categories_listing, 1)).contains("ICC Fun"))
    }

    @Test
    fun j8SearchFindsContentByNameAndAQueryMatchingNothingFindsNothing() {
        f.catalogue()
        val home = run.home(national)
        f.rows(home, 7)
        // A lowercase part of the name still finds River Song.
        search(f.screen(home)!!, "river")
        val search = run.waitFor("the search screen") { f.screen(home) as? SearchFragment }
        f.item(f.list(home, R.id.results_list, 1), 0).tap()
        assertEquals(1L, f.opened(home).remoteId)

        f.closePlayer(home)
        search(search, "zzz")
        // A query matching nothing shows the empty_results view.
        run.waitFor("the empty results") { search.requireView().findViewById<View>(R.id.empty_results).takeIf { it.visibility == View.VISIBLE } }
    }

    /** Opens the screen's search bar by its toolbar icon when it is closed, types [query] and submits it with the keyboard's search key. */
    private fun search(screen: Fragment, query: String) {
        val bar = screen.requireView().findViewById<MaterialSearchView>(R.id.search_view)
        // The toolbar icon is tapped only when the bar is not shown.
        if (!bar.isShown) screen.requireView().findViewById<Toolbar>(R.id.toolbar).findViewById<View>(R.id.action_search).tap()
        // The bar's EditText is found by a depth-first walk, then waited for until shown.
        val box = run.waitFor("the search box") { bar.findEditText()?.takeIf { it.isShown } }
        box.tap()
        box.setText(query)
        // Submits as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Returns this view if it is an EditText, otherwise the first EditText found depth-first among
     * a group's children, otherwise null.
     */
    private fun View.findEditText(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findEditText() } }

    @Test
    fun j11TheCurrentlyWatchingRowResumesAVideoWhereItWasLeft() {
        f.catalogue()
        run.state.markPaid(phone)
        // The user's saved progress is video 2 at 4000 ms.
        run.state.watch(run.state.addUser(phone), JSONObject().put("video_id", 2).put("season_id", 0).put("movie_current_time", 4000))
        val home = run.home(national)
        // Eight rows: the seven catalogue rows plus the currently watching row.
        val rows = f.rows(home, 8)
        // the second currently_watching answer redraws the row through a new holder and inner list, at any time, and a
        // video view put back keeps its place without a new layout: row and video are looked up again on each try
        // until a tap lands on the first video shown
        run.waitFor("the first watched video tapped") {
            val videos = f.item(rows, LayoutAdapter.CURRENTLY_WATCHING_POSITION).findViewById<RecyclerView>(R.id.multiple_items_container)
            // A tap that throws IllegalStateException yields null, so waitFor tries again on fresh
            // views.
            videos.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.isShown }?.let { video ->
                try { video.tap() } catch (redrawnMeanwhile: IllegalStateException) { null }
            }
        }
        val player = f.player(home)
        assertEquals(2L, f.opened(home).remoteId)
        // Playback must reach at least the saved 4000 ms.
        run.waitFor("playing from the saved position") { player.currentPosition.takeIf { it >= 4000 } }
    }

    @Test
    fun j12TheFavouritesListShowsAndRemovesFavourites() {
        f.catalogue()
        val user = run.state.addUser(phone)
        // Video 2 is already a favourite before Home starts.
        run.state.addFavorite(user, "Video", 2)
        val home = run.home(national)
        f.rows(home, 7)
        // The toolbar's bookmark action opens the favourites screen.
        f.screen(home)!!.requireView().findViewById<Toolbar>(R.id.toolbar).findViewById<View>(R.id.action_bookmark).tap()
        run.waitFor("the favourites") { f.screen(home) as? FavoritesFragment }
        val list = f.list(home, R.id.rv_favorites, 1)
        assertTrue(f.texts(list).any { it.contains("Hill Town", ignoreCase = true) })
        f.item(list, 0).findViewById<View>(R.id.delete_favorite).tap()
        f.press(run.waitFor("the confirmation") { f.dialog()?.takeIf { it.isShowing } }, DialogAction.POSITIVE)
        // Removal shows as the visible empty state, and favoriteId then reads 0 on the server.
        run.waitFor("the favourite removed") { f.screen(home)!!.requireView().findViewById<View>(R.id.cl_empty_favorites).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0L, run.state.favoriteId(user, "Video", 2))
    }
}
