/*
 * Checks three rules of background work through the app's own entry points. First, ChargingService
 * asks for a trial plan until it is set or refused as already set, and never once trial_started is
 * true. Second, a 406 answer starts a token check that stores the renewed token, while a 401
 * starts nothing. Third, each push type handled by MyFcmListenerService becomes notification 1,
 * whose content intent opens Home with its action and extras. runStartedService runs the services
 * the app starts, and minutes advances the paused main looper so delayed retries come due.
 */
package rw.afrikastream.afrikastream.services

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.FeedbackActivity
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX
import java.time.Duration
import rw.afrikastream.afrikastream.start.tap

/** The rules background housekeeping rests on: the trial asked for once, the token renewed on 406, each push type's notification and target. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HousekeepingRulesTest {

    private val run = AppRun()
    private val phone = PREFIX + NATIONAL

    @After
    fun tearDown() = run.close()

    /** Android creating the service the app started and handing it the intent. */
    private fun runStartedService() {
        // Waits for the intent the shadow application recorded, then creates that service and
        // delivers onStartCommand.
        val intent = run.waitFor("a started service") { shadowOf(run.app).nextStartedService }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
    }

    /**
     * The number of set_trial_plan requests the server has received so far.
     */
    private fun trialRequests() = run.state.received("set_trial_plan").size

    /**
     * Each minute idles the main looper for 61 seconds, just past a minute, then lets run finish
     * pending work.
     */
    private fun minutes(n: Long) = repeat(n.toInt()) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); run.idle() }

    @Test
    fun theTrialIsAskedForUntilSetOrAlreadySetAndNotAgainOnceStarted() {
        run.signInLeavingServices()
        val prefs = PreferenceManager.getDefaultSharedPreferences(run.app)

        // None offered: asked again a minute later.
        ChargingService.setTrialPlan(run.app)
        runStartedService()
        // No trial is offered yet, so the first request leaves the flag unset.
        run.waitFor("the first request") { trialRequests().takeIf { it == 1 } }
        // Offering the trial now makes the retry a minute later succeed; that retry is request 2.
        run.state.trialAvailable = true
        minutes(1)
        run.waitFor("the trial set") { prefs.getBoolean("trial_started", false).takeIf { it } }
        assertEquals(2, trialRequests())

        // Once started, a new start sends nothing.
        ChargingService.setTrialPlan(run.app)
        runStartedService()
        // Two minutes pass with no new request, since trial_started is already true.
        minutes(2)
        assertEquals(2, trialRequests())

        // "Already set": the flag stays unset and no retry follows.
        prefs.edit().remove("trial_started").apply()
        ChargingService.setTrialPlan(run.app)
        runStartedService()
        run.waitFor("the third request") { trialRequests().takeIf { it == 3 } }
        minutes(2)
        assertEquals(3, trialRequests())
        assertFalse(prefs.getBoolean("trial_started", false))
    }

    @Test
    fun a406StartsTheTokenCheckWhichStoresTheRenewedTokenAndOtherErrorsDoNot() {
        run.signInLeavingServices()
        val user = run.state.user(phone)!!
        // The token before expiry, kept to detect the change.
        val old = MainApplication.getToken()
        // With the token marked expired, sending feedback gets a 406, which records a start of the
        // token check service.
        user.tokenExpired = true
        val feedback = run.open<FeedbackActivity>(Intent(run.app, FeedbackActivity::class.java))
        feedback.findViewById<EditText>(R.id.feedback_body).setText("Great app")
        feedback.findViewById<View>(R.id.feedback_send).tap()
        // The token check runs only once its recorded start is run here.
        runStartedService()
        run.waitFor("the renewed token") { MainApplication.getToken().takeIf { it != old } }
        // The stored token is now the one the server holds for this user.
        assertEquals(user.token, MainApplication.getToken())

        // With the renewed token, the resend goes through and the review arrives.
        feedback.findViewById<View>(R.id.feedback_send).tap()
        run.waitFor("the review") { run.state.received("reviews").firstOrNull() }

        // An unknown token (401) shows the error only.
        PreferenceManager.getDefaultSharedPreferences(run.app).edit().putString("token", "unknown").commit()
        feedback.findViewById<View>(R.id.feedback_send).tap()
        // The button's label returns to its send text once the failed request has ended.
        run.waitFor("the send button back") { feedback.findViewById<android.widget.Button>(R.id.feedback_send).text.takeIf { it == feedback.getString(R.string.feedback_send) } }
        // Extra idling gives any late service start time to be recorded before the null check.
        repeat(20) { run.idle() }
        assertNull(shadowOf(run.app).nextStartedService)
        // Only the review sent with the renewed token was stored.
        assertEquals(1, run.state.received("reviews").size)
    }

    @Test
    fun eachPushTypeBecomesANotificationOpeningHomeWithItsContent() {
        // The service is created and its onMessageReceived called directly, with no Firebase
        // delivery.
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        val manager = run.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Cancels earlier notifications so notification 1 comes only from this push. Returns the
        // intent saved in its content PendingIntent, or null when nothing was posted.
        fun push(vararg data: Pair<String, String>): Intent? {
            manager.cancelAll()
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("from", "1234")
                data.forEach { putString(it.first, it.second) }
            }))
            val shown = shadowOf(manager).getNotification(1) ?: return null
            return shadowOf(shown.contentIntent).savedIntent
        }

        for ((type, action, contentType) in listOf(
            Triple("watch_video", "action_watch_video", "Video"),
            Triple("watch_season", "action_watch_season", "Season"),
            Triple("watch_live_stream", "action_watch_live_stream", "LiveStream"),
            Triple("sms_message", "action_watch_sms_message", "VideoContent"))) {
            // Every content push carries a title, a message and an object JSON holding id,
            // remote_id and name.
            val target = push("notification_type" to type, "title" to "New", "msg" to "Watch now", "object" to """{"id": 7, "remote_id": 7, "name": "Seven"}""")!!
            assertEquals(Home::class.java.name, target.component?.className)
            assertEquals(action, target.action)
            assertEquals(contentType, target.getStringExtra("content_type"))
            assertTrue(target.hasExtra("content_object"))
            // FLAG_ACTIVITY_SINGLE_TOP lets a Home already on top receive the intent instead of a
            // new instance.
            assertNotEquals(0, target.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // After the loop, notification 1 belongs to the last push, and its title extra holds the
        // pushed title.
        val title = shadowOf(manager).getNotification(1).extras.getCharSequence("android.title").toString()
        assertEquals("New", title)

        // A content push without its content shows nothing.
        assertNull(push("notification_type" to "watch_video", "title" to "New"))

        // Any other type is a Biso notification: its entry is handed to Home.
        val biso = push("title" to "Awa", "msg" to "follows you", "notification_entry" to """{"id": 3, "type": "follow"}""")!!
        // A push without notification_type gets the action_biso action, with its entry passed in
        // the notification extra.
        assertEquals("action_biso", biso.action)
        assertTrue(biso.hasExtra("notification"))
        // An entry that is not valid JSON posts no notification.
        assertNull(push("title" to "Awa", "notification_entry" to "not json"))
    }
}
