/*
 * Drives the menu tab of Home through AppRun: the balance rows and dialog, the auto-renewal
 * toggle, and the two rows that sign the user out. Each test reaches Home and opens the menu tab
 * by tapping it. It then taps rows and checks both the views and the server state, which tests
 * also set directly, for example marking the phone paid. confirmAndLeave holds the shared exit
 * path: confirm the dialog, find StarterActivity among started activities, check the token is
 * gone, then follow the start to the onboarding slider.
 */
package rw.afrikastream.afrikastream.menu

import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.OnBoardingSliderActivity
import rw.afrikastream.afrikastream.StarterActivity
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX
import rw.afrikastream.afrikastream.start.tap

/** J13, J15, J16: the menu tab of Home, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MenuTest {

    private val run = AppRun()
    /**
     * The signed-in user's full phone number, used to look that user up in the server state.
     */
    private val phone = PREFIX + NATIONAL

    @After
    fun tearDown() = run.close()

    /** Home's menu tab, as the user taps it. */
    private fun menu(home: Home): Home {
        home.bottomNavigationView.findViewById<View>(R.id.action_menu).tap()
        // The check-balance row appearing shows that the menu has loaded.
        run.waitFor("the menu") { home.findViewById<View>(R.id.check_balance_tv) }
        return home
    }

    private fun click(home: Home, id: Int) {
        home.findViewById<View>(id).tap()
        // Idling after each tap lets the click's posted work run before the next step.
        run.idle()
    }

    /**
     * Polls until the newest dialog is a MaterialDialog, then returns it.
     */
    private fun dialog(): MaterialDialog = run.waitFor("a dialog") { ShadowDialog.getLatestDialog() as? MaterialDialog }

    @Test
    fun checkBalanceShowsTheRowsOfTheBalanceStateAndTheBalance() {
        val home = menu(run.home())
        // An unpaid user sees the no-subscription text and no time-left row.
        run.waitFor("the unpaid rows") { home.findViewById<View>(R.id.no_active_subscription_text).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, home.findViewById<View>(R.id.time_left_value_tv).visibility)
        run.waitFor("the wallet row hidden (no wallet offered)") { home.findViewById<View>(R.id.tnn_wallet_tv).takeIf { it.visibility == View.GONE } }

        // Marking the phone paid on the server changes what the next balance check returns; the
        // dialog content and the rows must then show the paid state.
        run.state.markPaid(phone)
        click(home, R.id.check_balance_tv)
        val shown = dialog()
        assertEquals("1", shown.contentView?.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.time_left_value_tv).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.expires_on_value_tv).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.no_active_subscription_text).visibility)
    }

    @Test
    fun autoRenewalTogglesOnTheServer() {
        val home = menu(run.home(paid = true))
        click(home, R.id.auto_renewal_tv)
        // Each tap flips autoRenewal on the server; takeIf turns false into null, so waitFor polls
        // until the flip happens.
        run.waitFor("auto-renewal on") { run.state.user(phone)!!.autoRenewal.takeIf { it } }
        click(home, R.id.auto_renewal_tv)
        run.waitFor("auto-renewal off") { (!run.state.user(phone)!!.autoRenewal).takeIf { it } }
    }

    /** Confirms the dialog that the menu row [id] opens; the app then returns to the start, signed out. */
    private fun confirmAndLeave(home: Home, id: Int) {
        click(home, id)
        dialog().getActionButton(DialogAction.POSITIVE).tap()
        val next = run.waitFor("the start screen") {
            // Reads started activities until one targets StarterActivity, skipping any others
            // started on the way.
            generateSequence { org.robolectric.Shadows.shadowOf(run.app).nextStartedActivity }
                .firstOrNull { it.component?.className == StarterActivity::class.java.name }
        }
        assertEquals(StarterActivity::class.java.name, next.component?.className)
        assertNull(MainApplication.getToken())
        assertTrue(home.isFinishing)
        // The start without a token leads to sign-in again (through the slider, its flag cleared with the rest).
        run.open<StarterActivity>(next)
        assertEquals(OnBoardingSliderActivity::class.java.name, run.nextActivity().component?.className)
    }

    @Test
    fun signOutReturnsToTheStartWithoutATokenAndKeepsTheSubscription() {
        val home = menu(run.home(paid = true))
        // Set directly on the server, so the check below shows that sign-out leaves it untouched.
        run.state.user(phone)!!.autoRenewal = true
        confirmAndLeave(home, R.id.sign_out_tv)
        assertTrue(run.state.user(phone)!!.autoRenewal)
    }

    @Test
    fun deactivatingTheServiceEndsAutoRenewalAndSignsOut() {
        val home = menu(run.home(paid = true))
        run.state.user(phone)!!.autoRenewal = true
        confirmAndLeave(home, R.id.deactivate_service_tv)
        // Unlike sign-out, deactivation leaves auto-renewal off on the server.
        assertTrue(!run.state.user(phone)!!.autoRenewal)
    }
}
