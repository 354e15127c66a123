/*
 * Checks where StarterActivity sends the launcher intent in three situations. A first launch with
 * no token goes to the onboarding slider. Once the slider has been left, a launch goes to phone
 * sign-in. A signed-in user without a profile goes to profile creation until that step is skipped,
 * and then to Home. Each route is read from the class name of the next started activity rather
 * than by opening that activity.
 */
package rw.afrikastream.afrikastream.start

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.CreateProfileActivity
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MobileNumberVerification
import rw.afrikastream.afrikastream.OnBoardingSliderActivity
import rw.afrikastream.afrikastream.R

/** J1 launch and route, J2 the onboarding slider. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LaunchTest {

    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun firstLaunchWithoutATokenRoutesToTheOnboardingSlider() {
        assertEquals(OnBoardingSliderActivity::class.java.name, run.launch().component?.className)
    }

    @Test
    fun leavingTheSliderOpensSignInAndLaterLaunchesSkipTheSlider() {
        // The slider is built directly instead of through launch(). The later launch therefore
        // shows that leaving the slider is enough, by itself, to change the route.
        val slider = Robolectric.buildActivity(OnBoardingSliderActivity::class.java).setup().get()
        slider.findViewById<View>(R.id.explore_btn).tap()
        assertEquals(MobileNumberVerification::class.java.name, run.nextActivity().component?.className)
        assertTrue(slider.isFinishing)

        assertEquals(MobileNumberVerification::class.java.name, run.launch().component?.className)
    }

    @Test
    fun aSignedInUserWithoutAProfileIsSentToProfileCreationUntilSkippingItThenHome() {
        run.signIn()
        val next = run.launch()
        assertEquals(CreateProfileActivity::class.java.name, next.component?.className)
        val form = run.open<CreateProfileActivity>(next)
        // Skipping instead of saving still counts as finishing the step, as the final launch to
        // Home shows.
        form.findViewById<View>(R.id.skip_tv).tap()
        assertEquals(Home::class.java.name, run.nextActivity().component?.className)
        assertEquals(Home::class.java.name, run.launch().component?.className)
    }
}
