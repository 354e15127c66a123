package rw.afrikastream.afrikastream.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.StarterActivity
import stubs.backend.BackendServer
import java.time.Duration

/** Interim copy of the lead's run harness (same API); main's version replaces it on merge. */
class AppRun {
    val server = BackendServer().start().also { System.setProperty("afrikastream.server", it.url()) }
    val state get() = server.state
    val app = RuntimeEnvironment.getApplication()

    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        state.addCountry(JSONObject().put("id", 1).put("name", "Côte d'Ivoire").put("phone_prefix", "225")
            .put("mobile_operator", JSONObject().put("name", "MTN").put("regex", "^225\\d{8,10}$")))
        state.setup.put("images", JSONObject().put("number_verification_bg", "${server.url()}/bg.mp4").put("day_bg", "").put("night_bg", ""))
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }

    fun <T> waitFor(what: String, value: () -> T?): T {
        for (i in 0 until 600) { value()?.let { return it }; idle() }
        throw AssertionError("timed out waiting for $what")
    }

    fun nextActivity(): Intent? {
        for (i in 0 until 500) { idle(); shadowOf(app).nextStartedActivity?.let { return it } }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Interim: the code is asked for through the stand-in, and the verify answer stored as MobileNumberVerification stores it. */
    fun home(phone: String): Home {
        val http = okhttp3.OkHttpClient()
        fun post(path: String, form: okhttp3.FormBody) =
            JSONObject(http.newCall(okhttp3.Request.Builder().url(server.url() + path).post(form).build()).execute().body()!!.string())
        post("/v1/users", okhttp3.FormBody.Builder().add("mobile_number", phone).build())
        val answer = post("/v1/users/verify_number", okhttp3.FormBody.Builder().add("mobile_number", phone)
            .add("verification_code", state.codeFor(phone)!!).build())
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(rw.afrikastream.afrikastream.MainApplication.IS_VERIFIED_KEY, true)
            .putString("token", answer.getString("token")).putString(rw.afrikastream.afrikastream.models.User.USER_LOGGED_IN_KEY, answer.getString("user"))
            .putBoolean("create_profile_done", true).putBoolean("onboarding_slider_visited", true).commit()
        rw.afrikastream.afrikastream.models.StreamingInfo.parse(answer.getString("streaming_info")).save()
        var activity = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, StarterActivity::class.java.name))
        while (activity !is Home) activity = start(nextActivity() ?: throw AssertionError("stuck at ${activity.javaClass.name}"))
        repeat(50) { idle() }
        return activity
    }

    fun close() = server.shutdown()
}
