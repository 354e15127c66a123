package rw.afrikastream.afrikastream.video

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.Content
import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.start.AppRun
import java.nio.ByteBuffer
import java.nio.ByteOrder
import rw.afrikastream.afrikastream.start.tap

/** A catalogue on the stand-in, and the ways the video tests look at Home. */
class VideoFixture(val run: AppRun) {

    /**
     * A minute of silence as a mu-law WAV file, served by the stand-in at /media/clip.wav. No renderer here decodes
     * mu-law, so the player plays it on its own clock, which follows the test's looper time.
     */
    fun clip(): String {
        val data = 8000 * 60
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(7).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(data)
        while (b.hasRemaining()) b.put(0xFF.toByte())
        run.state.media["clip.wav"] = b.array()
        return run.server.url() + "/media/clip.wav"
    }

    fun video(id: Long, name: String, code: String = "movies"): JSONObject = run.state.addContent("Video", JSONObject()
        .put("id", id).put("remote_id", id).put("name", name).put("description", "About $name").put("status", "active")
        .put("category_code", code).put("duration", 60).put("dash_streaming", clip()).put("hls_streaming", clip()))

    fun category(code: String, name: String, vararg videos: Long) {
        run.state.addCategory(JSONObject().put("code", code).put("name", name).put("category_type", "Video"))
        videos.forEach { run.state.addToCategory(code, "Video", it) }
    }

    /** Home rows of every layout type the adapter draws. */
    fun catalogue() {
        video(1, "River Song"); video(2, "Hill Town"); video(3, "Free Match", "mtn_sport")
        run.state.addContent("LiveStream", JSONObject().put("id", 10).put("name", "News Live").put("status", 0)
            .put("category_code", "tv").put("dash_streaming", clip()).put("hls_streaming", clip()))
        run.state.addContent("Season", JSONObject().put("id", 20).put("name", "Saga").put("status", "active").put("category_code", "movies"))
        run.state.addEpisode(20, 2)
        category("movies", "Movies", 1, 2); category("mtn_sport", "MTN Sport", 3); category("icc_fun", "ICC Fun", 2)
        fun cats(vararg codes: String) = JSONArray(codes.mapIndexed { i, c -> JSONObject().put("position", i + 1).put("category_code", c) })
        fun items(vararg ids: Long) = JSONArray(ids.mapIndexed { i, id -> JSONObject().put("position", i + 1).put("content_id", id) })
        val rows = listOf("multiple" to cats("movies"), "multiple_circles" to cats("mtn_sport"), "one" to cats("icc_fun"),
            "two" to cats("movies", "mtn_sport"), "one_featured" to items(1), "multiple_featured" to items(1, 2), "two_contents" to items(2, 3))
        rows.forEachIndexed { i, (type, list) ->
            run.state.addLayoutRow("home", JSONObject().put("id", i + 1).put("type", type).put("name", "Row $type").put("position", i + 1)
                .put(if (list.optJSONObject(0).has("category_code")) "categories" else "contents", list))
        }
    }


    /** The screen the nav host shows. */
    fun screen(home: Home): Fragment? = home.supportFragmentManager.findFragmentById(R.id.frame_container)?.childFragmentManager?.primaryNavigationFragment

    /** A list in the shown screen, once it has [count] items and has drawn some. */
    fun list(home: Home, id: Int, count: Int): RecyclerView = run.waitFor("$count items in the list") {
        screen(home)?.view?.findViewById<RecyclerView>(id)?.takeIf { (it.adapter?.itemCount ?: 0) >= count && it.childCount > 0 }
    }

    /** The list's item at [position], once drawn, after scrolling it into view as a user scrolls to it. */
    fun item(list: RecyclerView, position: Int): View = run.waitFor("item $position drawn") {
        list.scrollToPosition(position)
        list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.isLaidOut }
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The home (or kids) rows. */
    fun rows(home: Home, count: Int): RecyclerView = list(home, R.id.catalog_container, count)

    fun opened(home: Home): Content = player(home).requireArguments().getSerializable(PlaybackFragment.MAIN_CONTENT_KEY) as Content

    fun player(home: Home): PlaybackFragment = run.waitFor("the player") {
        home.supportFragmentManager.findFragmentByTag("PlaybackFragment") as PlaybackFragment?
    }

    /** Closes the open player, if any, by its own controls: the cover's close button, or minimise then close. */
    fun closePlayer(home: Home) {
        val open = home.supportFragmentManager.findFragmentByTag("PlaybackFragment")?.view ?: return
        val cover = open.findViewById<View>(R.id.contentCoverCloseBtn)
        if (cover.isShown) cover.tap() else {
            open.findViewById<View>(R.id.videoMinimize).tap()
            open.findViewById<View>(R.id.playerClose).tap()
        }
        run.waitFor("the player closed") { true.takeIf { home.supportFragmentManager.findFragmentByTag("PlaybackFragment") == null } }
    }

    /** The home row that holds a view with [id] and shows [name], scrolled into view as a user scrolls to it. */
    fun rowWith(home: Home, id: Int, name: String): View {
        val list = rows(home, 7)
        return (0 until list.adapter!!.itemCount).asSequence().map { item(list, it) }.first { it.findViewById<View>(id) != null && texts(it).any { t -> t.contains(name) } }
    }

    /** Closes an open player, taps the video's cover on Home's rows (1, 2 or 3 of [catalogue]), then the cover's play button. */
    fun play(home: Home, id: Long): PlaybackFragment {
        closePlayer(home)
        val (image, name) = mapOf(1L to (R.id.image_featured to "River Song"), 2L to (R.id.item_one_image to "Hill Town"), 3L to (R.id.item_two_image to "Free Match")).getValue(id)
        rowWith(home, image, name).findViewById<View>(image).tap()
        val player = player(home)
        run.waitFor("the cover") { player.view?.findViewById<View>(R.id.contentCoverPlayBtn) }.tap()
        run.idle()
        return player
    }

    /** The network is there: enqueued work whose only wait is its constraints (and, if [periodic], its period) runs. */
    fun runWork(periodic: Boolean = false) {
        val driver = WorkManagerTestInitHelper.getTestDriver(run.app)!!
        for (work in WorkManager.getInstance(run.app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()) {
            driver.setAllConstraintsMet(work.id)
            if (periodic) try { driver.setPeriodDelayMet(work.id) } catch (notPeriodic: IllegalArgumentException) { }
        }
        run.idle()
    }

    fun destination(home: Home) = Navigation.findNavController(home, R.id.frame_container).currentDestination?.id

    fun dialog(): MaterialDialog? = ShadowDialog.getLatestDialog() as? MaterialDialog

    fun press(dialog: Dialog, action: DialogAction) { (dialog as MaterialDialog).getActionButton(action).tap(); run.idle() }
}
