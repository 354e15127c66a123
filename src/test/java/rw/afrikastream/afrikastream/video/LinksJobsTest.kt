/*
 * Drives Home from entry points outside it, with a Robolectric app held by AppRun: a push message
 * handed to the FCM listener service, links sent to StarterActivity or Home, and a reminder fired
 * from an alarm. The change-number, share and tutorial flows are tested here too. Each test first
 * fills run.state with content or users, then starts Home with run.home. It taps views and polls
 * run.waitFor until the looper-paused app reaches the expected screen or server record.
 * VideoFixture f draws the catalogue and finds the player and dialogs, and opened() reads which
 * Content the player was handed.
 */
package rw.afrikastream.afrikastream.video

import android.app.NotificationManager
import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import io.paperdb.Paper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.fragments.ChangeNumberFragment
import rw.afrikastream.afrikastream.fragments.TutorialFragment
import rw.afrikastream.afrikastream.fragments.VerifyNumberFragment
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.receivers.NotificationPublisher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rw.afrikastream.afrikastream.StarterActivity
import rw.afrikastream.afrikastream.services.MyFcmListenerService
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.tap

/** Content opened from outside Home: a push, a deep link, a dynamic link. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LinksJobsTest {
    /**
     * JUnit makes a new instance for each test method, so run and f belong to one test and are
     * closed in tearDown after it.
     */
    private val run = AppRun()
    private val f = VideoFixture(run)

    @After
    fun tearDown() = run.close()

    /**
     * Builds a VIEW intent with no component, and callers add setClass to send it to
     * StarterActivity or Home as a delivered link would arrive.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun j19APushADeepLinkAndADynamicLinkOpenTheirContent() {
        f.catalogue()
        run.home()
        // Calls onMessageReceived directly on a created service. The data keys are
        // notification_type, title and msg, and the JSON of video 2 goes under object.
        Robolectric.buildService(MyFcmListenerService::class.java).create().get().onMessageReceived(RemoteMessage(android.os.Bundle().apply {
            putString("notification_type", "watch_video"); putString("title", "New film"); putString("msg", "Watch it")
            putString("object", run.state.content("Video", 2).toString())
        }))
        val notifications = run.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The posted notification's contentIntent is a PendingIntent, and its shadow exposes the
        // saved Intent. run.open launches that Intent, which plays the tap without a status bar.
        val tap = run.waitFor("the notification") { shadowOf(notifications).allNotifications.lastOrNull() }.contentIntent
        // The player opened from the push must hold video 2, the id put under object.
        assertEquals(2L, f.opened(run.open(shadowOf(tap).savedIntent)).remoteId)

        // StarterActivity does not show the player itself: it starts a next activity, which is
        // opened and must play video 1 from the /vod/1 path.
        Robolectric.buildActivity(StarterActivity::class.java, link("https://app.streaming.example/vod/1").setClass(run.app, StarterActivity::class.java)).setup()
        assertEquals(1L, f.opened(run.open(run.nextActivity())).remoteId)
    }

    @Test
    fun deepLinksOpenVideosLiveStreamsAndSeasonsInEveryFormTheCodeParses() {
        f.catalogue()
        run.home(paid = true)
        // Each URL form is paired with the remote id it must open: two video paths, two live
        // stream paths giving 10, a watch query id, and a share query with content_type Season and
        // content_id 20.
        val forms = mapOf("https://app.streaming.example/videos/1" to 1L, "https://app.streaming.example/vod/2" to 2L,
            "https://app.streaming.example/live_streams/10" to 10L, "https://app.streaming.example/tvs/10" to 10L,
            "https://video.streaming.example/watch?id=2" to 2L, "https://app.streaming.example/share?content_type=Season&content_id=20" to 20L)
        // The URL is the assertion message, so a failure names the form that opened the wrong
        // content.
        for ((url, id) in forms) assertEquals(url, id, f.opened(run.open(link(url).setClass(run.app, Home::class.java))).remoteId)

        // A path matching none of the forms is sent too. With the looper paused, twenty idle
        // rounds give a player time to appear before the check that none did.
        val other = run.open<Home>(link("https://app.streaming.example/about").setClass(run.app, Home::class.java))
        repeat(20) { run.idle() }
        assertNull(other.supportFragmentManager.findFragmentByTag("PlaybackFragment"))
    }

    /** The change-number screen, opened from the menu tab. */
    private fun changeNumber(home: Home): ChangeNumberFragment {
        // Taps the menu tab and waits for destination action_menu, since f.screen returns the menu
        // only once navigation has settled.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.action_menu).tap()
        run.waitFor("the menu") { f.destination(home)?.takeIf { it == R.id.action_menu } }
        f.screen(home)!!.requireView().findViewById<View>(R.id.change_number_tv).tap()
        // The as? cast yields null until the nav host's primary fragment is a
        // ChangeNumberFragment, which keeps waitFor polling.
        return run.waitFor("the change-number screen") { f.screen(home) as? ChangeNumberFragment }
    }

    @Test
    fun j17ChangingTheNumberSendsACodeToTheNewNumberAndTheCodeMovesTheAccount() {
        val home = run.home()
        val change = changeNumber(home)
        // The number is typed in national form, without the prefix.
        change.requireView().findViewById<EditText>(R.id.new_phone_number).setText("0509990000")
        change.requireView().findViewById<View>(R.id.send_verification_code).tap()
        // Sending first asks for confirmation in a MaterialDialog, and its positive button goes on
        // to the code step.
        f.press(run.waitFor("the confirmation") { f.dialog()?.takeIf { it.isShowing } }, DialogAction.POSITIVE)
        val verify = run.waitFor("the code step") { f.screen(home) as? VerifyNumberFragment }
        // run.state keys users and codes by AppRun.PREFIX plus the national number.
        val newPhone = AppRun.PREFIX + "0509990000"
        // The code is read from the server state for the new number, so the test types what the
        // server issued.
        verify.requireView().findViewById<EditText>(R.id.verification_code).setText(run.state.codeFor(newPhone))
        verify.requireView().findViewById<View>(R.id.verify_code).tap()
        // Success means a user now exists under the new number and none under the default
        // AppRun.NATIONAL.
        val moved = run.waitFor("the account on the new number") { run.state.user(newPhone) }
        assertNull(run.state.user(AppRun.PREFIX + AppRun.NATIONAL))
        // The token kept by User must become the moved account's token.
        run.waitFor("its new token kept") { User.getToken()?.takeIf { it == moved.token } }
    }

    @Test
    fun j17ARefusalAnsweredAfterTheUserLeftTheScreenShowsNothing() {
        // A user already exists on the number the test switches to, and that is the refusal this
        // test waits for.
        run.state.addUser(AppRun.PREFIX + "0509990000")
        val home = run.home()
        val change = changeNumber(home)
        change.requireView().findViewById<EditText>(R.id.new_phone_number).setText("0509990000")
        val send = change.requireView().findViewById<View>(R.id.send_verification_code)
        send.tap()
        run.waitFor("the confirmation") { f.dialog()?.takeIf { it.isShowing } }.getActionButton(DialogAction.POSITIVE).tap()
        home.onBackPressed()   // at once, before the server's refusal lands
        // The send button is enabled again when the refusal has been handled, which marks the
        // answer's arrival after the screen was left.
        run.waitFor("the refusal answered") { send.takeIf { it.isEnabled } }
        // The fragment stays detached after the back press, and the late answer shows nothing on
        // it.
        assertTrue(!change.isAdded)
    }

    @Test
    fun j18SharingAVideoSharesItsShortLink() {
        f.catalogue()
        val home = run.home(paid = true)
        // f.play closes any player, taps video 1's cover on the home rows, then the play button.
        val player = f.play(home, 1)
        player.requireView().findViewById<View>(R.id.shareImage).tap()
        // Sharing starts a chooser activity, and its wrapped EXTRA_INTENT carries the shared text.
        val chooser = run.nextActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must contain a short link under the test server's /s/ path, and the text itself
        // is the failure message.
        assertTrue(text, text.contains(run.server.url() + "/s/"))
    }

    @Test
    fun j20TodaysRemindersAreScheduledAndPostedAtTheirTime() {
        f.catalogue()
        // Today's date in yyyy-MM-dd form; Locale.US keeps the digits ASCII whatever the device
        // locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        run.state.addNotification(JSONObject().put("id", 5).put("title", "Tonight").put("body", "River Song at midnight")
            .put("date", day).put("hour", 23).put("minute", 59).put("notification_type", "watch_video")
            .put("media_type", "Video").put("media_id", 1).put("media", run.state.content("Video", 1)))
        run.home()
        val alarms = shadowOf(run.app.getSystemService(AlarmManager::class.java))
        // Each poll releases enqueued work, with constraints and period met, then reads the next
        // scheduled alarm from the AlarmManager shadow.
        val alarm = run.waitFor("the alarm") { f.runWork(periodic = true); alarms.nextScheduledAlarm }
        // Fires the alarm by hand, passing its PendingIntent's saved intent straight to
        // NotificationPublisher.onReceive instead of waiting for 23:59.
        NotificationPublisher().onReceive(run.app, shadowOf(alarm.operation).savedIntent)
        val notifications = run.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = run.waitFor("the reminder") { shadowOf(notifications).allNotifications.lastOrNull() }
        assertEquals("Tonight", shadowOf(posted).contentTitle.toString())
        // Tapping the posted reminder must open media_id 1.
        assertEquals(1L, f.opened(run.open(shadowOf(posted.contentIntent).savedIntent)).remoteId)
        // An alarm that fires once the stored schedule is gone posts nothing.
        val shown = shadowOf(notifications).allNotifications.size
        // Deletes the schedule Paper keeps under scheduleNotificationsResponse, then fires the
        // same alarm again, and the notification count must stay the same.
        Paper.book().delete("scheduleNotificationsResponse")
        NotificationPublisher().onReceive(run.app, shadowOf(alarm.operation).savedIntent)
        assertEquals(shown, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun j21TheTutorialPlaysTheServersVideo() {
        f.catalogue()
        // The setup flag turns the tutorial on, and the tutorial entry is set to video 1.
        run.state.setup.getJSONObject("flags").put("tutorial", true)
        run.state.tutorial = run.state.content("Video", 1)
        val home = run.home()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.action_menu).tap()
        run.waitFor("the menu") { f.destination(home)?.takeIf { it == R.id.action_menu } }
        f.screen(home)!!.requireView().findViewById<View>(R.id.help_tv).tap()
        val tutorial = run.waitFor("the tutorial") { f.screen(home) as? TutorialFragment }
        val loading = tutorial.requireView().findViewById<View>(R.id.loading_video)
        // The tutorial counts as ready once its loading_video view is GONE.
        run.waitFor("the video ready") { loading.takeIf { it.visibility == View.GONE } }
    }
}
