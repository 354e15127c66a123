/*
 * Runs the whole app through AppRun to post a review from FeedbackActivity and to open an external
 * chat from the menu's contact-us row. The review test reads what the server received. The contact
 * test registers a resolvable activity for the chat intent and drains earlier started activities,
 * so nextActivity returns the one the tap starts. Each test closes its AppRun afterwards.
 */
package rw.afrikastream.afrikastream.menu

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.FeedbackActivity
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.tap

/** J23: a review from the feedback screen (no screen opens it: started as the manifest names it), and the menu's contact-us. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedbackTest {

    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun aReviewIsPostedAndTheScreenCloses() {
        // Home is reached first, so the user is signed in before the feedback screen is started
        // directly.
        run.home()
        val screen = run.open<FeedbackActivity>(Intent(run.app, FeedbackActivity::class.java))
        screen.findViewById<RatingBar>(R.id.feedback_ratings).rating = 4.5f
        screen.findViewById<EditText>(R.id.feedback_body).setText("Great films")
        screen.findViewById<View>(R.id.feedback_send).tap()
        val review = run.waitFor("the review") { run.state.received("reviews").firstOrNull() }
        // The rating reaches the server as the string 4.5.
        assertEquals("4.5", review.getString("ratings"))
        assertEquals("Great films", review.getString("body"))
        // takeIf turns false into null, so waitFor keeps polling until the screen is finishing.
        run.waitFor("the screen closed") { screen.isFinishing.takeIf { it } }
    }

    @Test
    fun contactUsOpensTheWhatsAppChat() {
        val home = run.home()
        val chat = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+10000000000")).setPackage("com.whatsapp")
        // Registers a handler, so the chat intent resolves in Robolectric's package manager.
        shadowOf(run.app.packageManager).addResolveInfoForIntent(chat, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "com.whatsapp.Conversation" }
        })
        // Drains the activities started on the way to Home, so only the tap's activity remains.
        while (shadowOf(run.app).nextStartedActivity != null) continue
        home.bottomNavigationView.findViewById<View>(R.id.action_menu).tap()
        run.waitFor("the menu") { home.findViewById<View>(R.id.contact_us_tv) }.tap()
        val started = run.nextActivity()
        assertEquals("com.whatsapp", started.`package`)
        assertTrue(started.dataString!!.endsWith("phone=+10000000000"))
    }
}
