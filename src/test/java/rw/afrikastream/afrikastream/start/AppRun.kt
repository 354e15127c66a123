package rw.afrikastream.afrikastream.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.StarterActivity
import stubs.backend.BackendServer
import java.io.Closeable
import java.time.Duration

/**
 * A tap as a finger makes it, after the screen settled for [settle]: the view must be shown, have a width and a
 * height, and its centre must lie inside its window (a scrolling parent first brings it into view, as a user scrolls).
 */
fun View.tap(settle: Duration = Duration.ofMillis(20)) {
    shadowOf(Looper.getMainLooper()).idleFor(settle)
    val at = IntArray(2)
    fun centreInWindow(): Boolean {
        getLocationInWindow(at)
        return at[0] + width / 2 in 0 until rootView.width && at[1] + height / 2 in 0 until rootView.height
    }
    // a screen still settling (a bar or a row appearing above) may move the view again: scroll to it until it stays
    for (attempt in 1..3) {
        requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (centreInWindow()) break
    }
    val name = runCatching { resources.getResourceEntryName(id) }.getOrDefault(toString())
    check(isShown) { "$name is not shown" }
    check(width > 0 && height > 0) { "$name is ${width}x$height" }
    check(centreInWindow()) { "$name at ${at[0] + width / 2},${at[1] + height / 2} lies outside its window ${rootView.width}x${rootView.height}" }
    performClick()
}

/**
 * A run of the app under Robolectric on the backend stand-in, as a user drives it: the launch from the launcher,
 * the sign-in by phone with the code the stand-in sent, and Home. Tests call [close] when done.
 */
class AppRun : Closeable {

    val server = BackendServer().start().also { System.setProperty("afrikastream.server", it.url()) }
    val state get() = server.state
    val app: Application = RuntimeEnvironment.getApplication()

    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        state.addCountry(JSONObject().put("id", 1).put("name", "Côte d'Ivoire").put("phone_prefix", "+225")
            .put("mobile_operator", JSONObject().put("name", "MTN").put("regex", "\\+22505\\d{8}")))
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }

    /** Runs the main looper until [value] gives non-null (network calls answer on other threads), for up to 30 s. */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) { idle(); value()?.let { return it } }
        throw AssertionError("gave up waiting for $what")
    }

    fun nextActivity(): Intent = waitFor("an activity to start") { shadowOf(app).nextStartedActivity }

    /** Creates, starts and resumes the activity an intent names, as Android does for a started intent. */
    fun <A : Activity> open(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The launcher intent into StarterActivity; returns the intent of the screen it routes to. */
    fun launch(): Intent {
        Robolectric.buildActivity(StarterActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        return nextActivity()
    }

    /** From the launch through the slider to the sign-in screen, where the number is sent; returns that screen. */
    fun sendNumber(national: String): Activity {
        val slider = open<Activity>(launch())
        slider.findViewById<View>(R.id.explore_btn).tap()
        val signIn = open<Activity>(nextActivity())
        signIn.findViewById<EditText>(R.id.phone_number).setText(national)
        signIn.findViewById<View>(R.id.send_code_button).tap()
        waitFor("the code step") { signIn.findViewById<View>(R.id.verify_code_layout).takeIf { it.visibility == View.VISIBLE } }
        return signIn
    }

    /** The SMS with the code reaching the phone: the SMS Retriever hands it to the app's receivers. */
    fun receiveSms(text: String) = app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text))

    /** J3 end to end: the code the stand-in issued arrives by SMS; returns the screen sign-in opens next. */
    fun signIn(national: String = NATIONAL): Intent {
        sendNumber(national)
        receiveSms("Your code: ${state.codeFor(PREFIX + national)}")
        return nextActivity()
    }

    /** Signed in through the real flow; the services that flow started are taken off the started list. */
    fun signInLeavingServices() {
        signIn()
        while (shadowOf(app).nextStartedService != null) continue
    }

    /** A returning user with a complete profile signs in and lands on Home, which is returned started and resumed. */
    fun home(national: String = NATIONAL, paid: Boolean = false): Home {
        state.addUser(PREFIX + national).profile.put("full_name", "Awa Kone").put("nick_name", "awa$national")
            .put("gender", "female").put("photo", "${server.url()}/v1/users/0/photo")
        if (paid) state.markPaid(PREFIX + national)
        return open(signIn(national))
    }

    override fun close() = server.shutdown()

    companion object {
        const val PREFIX = "+225"
        const val NATIONAL = "0501020304"
    }
}
