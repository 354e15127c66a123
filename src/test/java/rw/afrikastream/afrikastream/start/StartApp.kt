/*
 * Runs the app for a manual look and asserts nothing. It starts the backend server, launches
 * StarterActivity from the launcher intent, and for a fixed number of looper steps opens each
 * activity the current screen starts, keeping the last one. It then prints every visible non-blank
 * text on that screen and draws its decor view into a PNG file. Native graphics mode is what lets
 * the draw produce real pixels rather than an empty bitmap.
 */
package rw.afrikastream.afrikastream.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.StarterActivity
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the main server's stand-in and the app's launcher activity as Android starts
 * it from the launcher intent, follows the activities it opens, then prints the screen reached and saves a
 * screenshot of it to target/start-screen.png. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer().start()
        // The server URL goes into the system property before the first activity is built.
        System.setProperty("afrikastream.server", server.url())
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        var activity: Activity = Robolectric.buildActivity(StarterActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // The loop runs 1000 steps of 20 ms looper time plus a 2 ms sleep, about 20 s of looper
        // time. It never stops early, so activities started late are still followed.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
            val next = shadowOf(app).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val root = activity.window.decorView
        println("Screen reached: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        // maxOf(…, 1) keeps createBitmap from being given a zero size, which it rejects, when the
        // decor view was never laid out.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        server.shutdown()
    }

    /**
     * Collects texts depth first. A view that is not VISIBLE hides its whole subtree, even
     * children that are themselves visible.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
