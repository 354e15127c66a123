/*
 * Checks the rules that decide whether a user plays and for how long: free content against the
 * bundle gate, the usage alerts sent as time runs down, and what time-up does with and without
 * auto-renewal. The countdown is driven by hand, with tick passing remaining milliseconds to
 * onInterval and onEnd firing time-up, so no real clock matters. Each test sets the user's paid
 * state in run.state under phone and starts Home with the national number. It then reads the app's
 * requests through run.state.received.
 */
package rw.afrikastream.afrikastream.video

import com.afollestad.materialdialogs.DialogAction
import kotlinx.android.synthetic.main.fragment_playback.timerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.start.AppRun

/** The rules playback rests on: the payment gate and free mode, the usage alerts, time-up. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlaybackRulesTest {
    private val run = AppRun()
    private val f = VideoFixture(run)
    /**
     * The national number as typed, and the key run.state uses with AppRun.PREFIX.
     */
    private val national = "0507000002"
    private val phone = AppRun.PREFIX + national
    private val minute = 60_000L

    @After
    fun tearDown() = run.close()

    /**
     * Converts minutes to milliseconds: 5.5 becomes 330000. It then idles the looper so any alert
     * request goes out before the next tick.
     */
    private fun tick(player: PlaybackFragment, minutesLeft: Double) {
        player.onInterval(player.timerView!!, (minutesLeft * minute).toLong())
        run.idle()
    }

    @Test
    fun anUnpaidUserPlaysFreeContentButOtherContentOpensTheBundles() {
        f.catalogue()
        val home = run.home(national)
        // Video 3 is the free item, so an unpaid user plays it, a view is counted, and navigation
        // stays on action_accueil.
        f.play(home, 3)
        run.waitFor("the free match counted") { run.state.received("views").firstOrNull() }
        assertEquals(R.id.action_accueil, f.destination(home))

        // Video 1 is gated: the bundles page opens, no player is added, and views still holds only
        // id 3.
        f.play(home, 1)
        run.waitFor("the bundles page") { f.destination(home)?.takeIf { it == R.id.action_bundle_page } }
        assertNull(home.supportFragmentManager.findFragmentByTag("PlaybackFragment"))
        assertEquals(listOf("3"), run.state.received("views").map { it.getString("id") })
    }

    /** Half the bundle is left when the user starts: the countdown saves that on each pause, which keeps shown alerts shown. */
    @Test
    fun usageAlertsComeOnceEachAtHalfAQuarterAndATenthLeft() {
        f.catalogue()
        // A 60-minute bundle with 30.5 minutes left. Half of it is 30 minutes, a quarter is 15
        // minutes and a tenth is 6 minutes.
        run.state.markPaid(phone, 60 * minute)
        run.state.user(phone)!!.timeLeft = 30 * minute + 30_000
        val home = run.home(national)
        var player = f.play(home, 1)
        // The ticks cross 50%, 75% and 90% used. The repeats inside a band (29, 14, 5.5) must not
        // send that band's alert again.
        for (left in listOf(30.0, 29.0, 20.0, 15.0, 14.0, 6.0, 5.5)) tick(player, left)
        val sent = { run.state.received("usage_notification").map { it.getString("percentage_consumed") } }
        run.waitFor("three alerts") { sent().takeIf { it.size >= 3 } }
        assertEquals(listOf("50.0%", "75.0%", "90.0%"), sent())

        // A second video on the same balance ticks past the same marks, and the total stays at
        // three.
        player = f.play(home, 2)
        for (left in listOf(30.0, 15.0, 6.0)) tick(player, left)
        assertEquals(3, sent().size)
    }

    @Test
    fun timeUpStopsAndOffersTheBundlesUnlessThePlanRenewsItself() {
        f.catalogue()
        // The last plan is id 7, and autoRenewal is switched on for the user.
        run.state.markPaid(phone, 60 * minute, JSONObject().put("id", 7).put("name", "Week"))
        run.state.user(phone)!!.autoRenewal = true
        val home = run.home(national)
        var player = f.play(home, 1)
        player.onEnd(player.timerView!!)
        run.idle()
        val timeUp = home.getString(R.string.time_is_up)
        // With renewal on, time-up must not show the time_is_up text.
        assertTrue(f.dialog()?.takeIf { it.isShowing }?.contentView?.text?.toString() != timeUp)

        run.state.user(phone)!!.autoRenewal = false
        // Refetches the balance so that StreamingInfo holds renewal off before the second time-up.
        home.checkBalance(true)
        run.waitFor("renewal off stored") { StreamingInfo.get()?.last_payment_plan?.takeIf { !it.isAppRenewalOn } }
        player = f.play(home, 1)
        player.onEnd(player.timerView!!)
        val dialog = run.waitFor("time up") { f.dialog()?.takeIf { it.isShowing && it.contentView?.text?.toString() == timeUp } }
        // The negative button leads to the bundles page, and the user still exists afterwards.
        f.press(dialog, DialogAction.NEGATIVE)
        run.waitFor("the bundles page") { f.destination(home)?.takeIf { it == R.id.action_bundle_page } }
        assertNotNull(run.state.user(phone))
    }
}
