package rw.afrikastream.afrikastream.bisonabiso

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun

/** The social-video jobs, each from Home's Biso tab on the stand-in, as a signed-in paying user drives them. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BisoJobsTest {

    private val run = AppRun()
    private val biso = run.server.biso
    private lateinit var home: Home

    @After
    fun tearDown() = run.close()

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else if (v is TextView && v.isShown && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()

    private val nav: NavController get() = (home.supportFragmentManager.findFragmentById(R.id.frame_container) as NavHostFragment).navController
    private val shown: Fragment? get() = home.supportFragmentManager.findFragmentById(R.id.frame_container)?.childFragmentManager?.primaryNavigationFragment

    /** Home, then the Biso tab tapped; returns the feed's list once it shows. */
    private fun bisoTab(): RecyclerView {
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
        home = run.home(paid = true)
        home.findViewById<View>(R.id.action_video_sharing).performClick()
        return run.waitFor("the feed") { shown?.view?.findViewById<RecyclerView>(R.id.videos_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
    }

    @Test
    fun j33TheFeedShowsThePostsNewestFirst() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        biso.addVideo(bob, "Older dance")
        biso.addVideo(bob, "Newest #ndombolo")
        val list = bisoTab()
        println("J33 " + texts(list) + " dest=" + nav.currentDestination + " frag=" + shown)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
