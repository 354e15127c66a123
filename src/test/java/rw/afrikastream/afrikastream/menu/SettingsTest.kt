/*
 * Covers the notification settings reached from Home's menu, the settings screen opened through
 * HomeRouter, and SettingsActivity. The notification switches load from and save to the server's
 * settings for the user. Autoplay is kept in default shared preferences, and the floating-player
 * flag is read through Repository. Views are found by polling, because each screen appears only
 * after the looper runs its transactions.
 */
package rw.afrikastream.afrikastream.menu

import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowSettings
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter.Destination
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment
import rw.afrikastream.afrikastream.ui.settings.SettingsActivity
import rw.afrikastream.afrikastream.start.tap

/**
 * J22: the notification settings from the menu (kept on the Biso server), the settings screen Home's router opens, and
 * SettingsActivity. No screen of the app opens those two (the menu's settings row opens the notification settings), so
 * they start through HomeRouter and SettingsActivity.start.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsTest {

    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    /**
     * Waits until a view with this id exists in Home, and uses what to label a timeout.
     */
    private fun <V : View> view(home: Home, id: Int, what: String): V = run.waitFor(what) { home.findViewById<V>(id) }

    @Test
    fun theMenuOpensTheNotificationSettingsAndTheSettingsScreenStoresAutoplay() {
        val home = run.home()
        home.bottomNavigationView.findViewById<View>(R.id.action_menu).tap()
        view<View>(home, R.id.settings_tv, "the menu").tap()
        val like = view<CompoundButton>(home, R.id.like_sm, "the notification settings")
        // The like switch is checked once the server's values have loaded.
        run.waitFor("the server's switches") { like.isChecked.takeIf { it } }
        like.tap()
        val me = run.state.user(PREFIX + NATIONAL)!!.id
        run.waitFor("like off on the server") { run.server.biso.settings(me).takeIf { !it.getBoolean("like") } }
        // Only like changes on the server; the all switch stays true.
        assertTrue(run.server.biso.settings(me).getBoolean("all"))

        HomeRouter(home).moveTo(Destination.FRAGMENT_MENU_SETTINGS)
        val autoPlay = view<CompoundButton>(home, R.id.auto_play_sm, "the settings screen")
        run.idle()
        // Autoplay starts on, so the tap stores false under ENABLE_AUTO_PLAY_KEY. The read
        // defaults to true, so a missing key would also fail the assert.
        assertTrue(autoPlay.isChecked)
        autoPlay.tap()
        run.idle()
        assertFalse(PreferenceManager.getDefaultSharedPreferences(run.app).getBoolean(SettingsFragment.ENABLE_AUTO_PLAY_KEY, true))
        // The notifications row of the settings screen leads back to the same notification
        // switches.
        view<View>(home, R.id.notifications_tv, "the settings rows").tap()
        view<View>(home, R.id.like_sm, "the notification settings again")
    }

    @Test
    fun settingsActivityStoresTheFloatingPlayerAllowedWithTheOverlayPermission() {
        SettingsActivity.start(run.home())
        val screen = run.open<SettingsActivity>(run.nextActivity())
        val floating = screen.findViewById<CompoundButton>(R.id.floating_view_sm)
        // Overlay permission is granted before the taps, so each toggle updates the stored flag,
        // first to true and then back to false.
        ShadowSettings.setCanDrawOverlays(true)
        floating.tap()
        run.idle()
        assertTrue(Repository.isFloatingViewAllowed())
        floating.tap()
        run.idle()
        assertFalse(Repository.isFloatingViewAllowed())
    }
}
