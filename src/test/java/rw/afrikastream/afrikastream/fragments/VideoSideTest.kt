/*
 * Tests four separate pieces under Robolectric: the toolbar set up by BaseFragment, the cast
 * receiver scan timeout, BaseService coroutine failure reporting and shutdown, and
 * TouchInterceptFrameLayout's touch handling. Each test builds its own bare AppCompatActivity or
 * service controller. Timing comes from idling the main looper rather than from real waits.
 */
package rw.afrikastream.afrikastream.fragments

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.chrome_cast.ChromecastMediaRouterManager
import rw.afrikastream.afrikastream.services.BaseService
import rw.afrikastream.afrikastream.views.TouchInterceptFrameLayout
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoSideTest {

    /**
     * A minimal fragment on an existing layout, so the test sees only what BaseFragment does with
     * setupToolbar and setToolbarTitle from onViewCreated.
     */
    class ToolbarScreen : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_kids, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            setupToolbar(R.menu.menu_home, true)
            setToolbarTitle("Recherche")
        }
    }

    /**
     * An empty subclass, so that Robolectric can build BaseService as it is.
     */
    class WorkService : BaseService()

    @Test
    fun baseFragmentSetsUpTheToolbarOfItsView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        /**
         * The theme is set before the fragment is added, so its views inflate with the app theme.
         */
        activity.setTheme(R.style.AppTheme)
        val screen = ToolbarScreen()
        /**
         * commitNow runs the fragment through onViewCreated synchronously, so the toolbar is ready
         * for the assertions.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val toolbar = screen.toolbar!!
        assertEquals("Recherche", toolbar.title)
        /**
         * The flag passed to setupToolbar is expected to give a navigation icon, and menu_home
         * supplies the search and kids items.
         */
        assertNotNull(toolbar.navigationIcon)
        assertNotNull(toolbar.menu.findItem(R.id.action_search))
        assertNotNull(toolbar.menu.findItem(R.id.action_kids))
    }

    @Test
    fun castScanWithoutReceiverReportsNotFoundOnceAtTheTimeout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var found = 0
        var notFound = 0
        ChromecastMediaRouterManager(activity).scanForReceiver("CC1AD845", 60000, object : ChromecastMediaRouterManager.ScanCallback() {
            override fun onFoundReceiver() { found++ }
            override fun onReceiverNotFound() { notFound++ }
        })
        // 59999 ms is one short of the 60000 ms timeout, so nothing is reported yet. The next
        // 60001 ms pass the timeout by more than a full period, and not-found still fires exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999))
        assertEquals(0, notFound)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60001))
        assertEquals(1, notFound)
        assertEquals(0, found)
    }

    @Test
    fun serviceCoroutinesReportFailuresAndEndWithTheService() {
        val controller = Robolectric.buildService(WorkService::class.java).create()
        val service = controller.get()
        var failure: Throwable? = null
        // An exception thrown in the block reaches the error callback as its second argument.
        service.launchCoroutine({ throw IllegalStateException("no network") }, { _, t -> failure = t })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("no network", failure?.message)

        // After destroy, a newly launched block never runs.
        controller.destroy()
        var ran = false
        service.launchCoroutine({ ran = true }, { _, _ -> })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ran)
    }

    @Test
    fun playerContainerTakesTouchesUntilToldAndFindsTheControlUnderATap() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = TouchInterceptFrameLayout(activity)
        val control = View(activity)
        container.addView(control, ViewGroup.LayoutParams(100, 100))
        activity.setContentView(container, ViewGroup.LayoutParams(400, 400))
        // Idling lets layout run, so the control has a screen position to tap against.
        shadowOf(Looper.getMainLooper()).idle()

        val at = IntArray(2).also { control.getLocationOnScreen(it) }
        // Each tap is a fresh ACTION_DOWN at screen coordinates offset from the control's
        // on-screen location.
        fun tap(x: Int, y: Int) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
        // The control is 100 by 100, so an offset of 50 lands inside it and 150 lands outside. A
        // gone view or a null view is never targeted.
        assertTrue(container.isViewTargeted(control, tap(at[0] + 50, at[1] + 50)))
        assertFalse(container.isViewTargeted(control, tap(at[0] + 150, at[1] + 50)))
        control.visibility = View.GONE
        assertFalse(container.isViewTargeted(control, tap(at[0] + 50, at[1] + 50)))
        assertFalse(container.isViewTargeted(null, tap(at[0] + 50, at[1] + 50)))

        // The container intercepts touches by default until enableInterceptTouch(false) turns that
        // off.
        assertTrue(container.onInterceptTouchEvent(tap(at[0] + 50, at[1] + 50)))
        container.enableInterceptTouch(false)
        assertFalse(container.onInterceptTouchEvent(tap(at[0] + 50, at[1] + 50)))
    }
}
