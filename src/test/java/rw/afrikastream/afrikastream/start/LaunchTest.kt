package rw.afrikastream.afrikastream.start

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.MobileNumberVerification
import rw.afrikastream.afrikastream.OnBoardingSliderActivity
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.StarterActivity
import stubs.backend.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LaunchTest {

    private val server = BackendServer().start().also { System.setProperty("afrikastream.server", it.url()) }

    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.shutdown()

    private fun launchFromTheLauncher(): String? {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(StarterActivity::class.java, launch).setup()
        return nextActivity()
    }

    private fun nextActivity(): String? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
            app.nextStartedActivity?.let { return it.component?.className }
        }
        return null
    }

    @Test
    fun firstLaunchWithoutATokenRoutesToTheOnboardingSlider() {
        assertEquals(OnBoardingSliderActivity::class.java.name, launchFromTheLauncher())
    }

    @Test
    fun leavingTheSliderOpensSignInAndLaterLaunchesSkipTheSlider() {
        val slider = Robolectric.buildActivity(OnBoardingSliderActivity::class.java).setup().get()
        slider.findViewById<View>(R.id.explore_btn).performClick()
        assertEquals(MobileNumberVerification::class.java.name, nextActivity())
        assertTrue(slider.isFinishing)

        assertEquals(MobileNumberVerification::class.java.name, launchFromTheLauncher())
    }
}
