/*
 * Tests the profile-creation step that follows a new user's sign-in. Each test signs in through
 * AppRun, opens CreateProfileActivity from the intent that sign-in started, fills the two name
 * fields, taps create and then confirms the MaterialDialog that appears. Results are checked in
 * three places: the next started activity, the user record in the backend server's state, and a
 * flag in the default shared preferences. Every test builds its own AppRun and closes it
 * afterwards, so server state never carries over from one test to the next.
 */
package rw.afrikastream.afrikastream.start

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import rw.afrikastream.afrikastream.CreateProfileActivity
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX

/** J4: a new user creates a profile after signing in, then lands on Home. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CreateProfileTest {

    /**
     * JUnit 4 creates one test instance per test method, so each test gets its own server and its
     * own seeded country.
     */
    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    /**
     * signIn() returns the profile-creation intent because this user has no profile yet. The 50
     * idle passes, each 20 ms of looper time plus a 5 ms sleep, give the form about 1 s of looper
     * time to settle before its fields are filled.
     */
    private fun form(): CreateProfileActivity = run.open<CreateProfileActivity>(run.signIn()).also { repeat(50) { run.idle() } }

    private fun save(screen: CreateProfileActivity, fullName: String, nickName: String) {
        screen.findViewById<EditText>(R.id.full_name_et).setText(fullName)
        screen.findViewById<EditText>(R.id.user_name_et).setText(nickName)
        screen.findViewById<View>(R.id.create_profile_btn).tap()
        run.idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
    }

    @Test
    fun theSavedProfileReachesTheServerAndHomeOpens() {
        val screen = form()
        save(screen, "Awa Kone", "awa")
        confirm()
        assertEquals(Home::class.java.name, run.nextActivity().component?.className)
        val profile = run.state.user(PREFIX + NATIONAL)!!.profile
        assertEquals("Awa Kone", profile.getString("full_name"))
        assertEquals("awa", profile.getString("nick_name"))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(run.app).getBoolean("create_profile_done", false))
    }

    @Test
    fun emptyNamesAreNotSentAndATakenNickNameShowsTheServersError() {
        // Another user already holds this nick name, so the server refuses it when this user later
        // saves the same one.
        run.state.addUser("+2250509090909").profile.put("nick_name", "awa")
        val screen = form()
        // This is the latest dialog before the blank save. Blank names must not open a
        // confirmation, so the same object is expected afterwards.
        val before = ShadowDialog.getLatestDialog()
        save(screen, " ", "")
        assertTrue(ShadowDialog.getLatestDialog() === before)
        assertEquals(screen.getString(R.string.full_name_empty_error_msg), screen.findViewById<TextView>(R.id.full_name_error_tv).text.toString())
        assertEquals(screen.getString(R.string.user_name_empty_error_msg), screen.findViewById<TextView>(R.id.user_name_error_tv).text.toString())

        save(screen, "Awa Kone", "awa")
        confirm()
        // The refusal comes back from the server asynchronously, so the test polls until the error
        // text contains "taken" instead of reading it once.
        run.waitFor("the nick name error") { screen.findViewById<TextView>(R.id.user_name_error_tv).text.toString().takeIf { "taken" in it } }
        assertNull(shadowOf(run.app).nextStartedActivity)
    }
}
