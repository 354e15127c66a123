/*
 * Tests phone sign-in through AppRun. The code the backend issued for the full number (PREFIX plus
 * the national digits) either arrives as an SMS Retriever broadcast or is typed into the code
 * field. Success shows as the next started activity and as the token held by MainApplication. A
 * refused code must leave no started activity and no token, and a refused number must lead to no
 * code being issued.
 */
package rw.afrikastream.afrikastream.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.CreateProfileActivity
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.MobileNumberVerification
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX

/** J3: sign in by phone number with the code the server sent by SMS. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SignInTest {

    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun theCodeFromTheSmsSignsANewUserInAndOpensProfileCreation() {
        assertEquals(CreateProfileActivity::class.java.name, run.signIn().component?.className)
        // The token the app keeps must be exactly the one the server stored for this user.
        assertEquals(run.state.user(PREFIX + NATIONAL)!!.token, MainApplication.getToken())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneThenSignsIn() {
        val screen = run.sendNumber(NATIONAL)
        val code = run.state.codeFor(PREFIX + NATIONAL)!!
        // This picks a code that always differs from the issued one: if the server issued "0000"
        // the test types "1111", and otherwise it types "0000".
        screen.findViewById<EditText>(R.id.code_field).setText(if (code == "0000") "1111" else "0000")
        screen.findViewById<View>(R.id.verify_code_button).tap()
        run.waitFor("the wrong-code alert") { screen.findViewById<View>(R.id.wrong_code_alert).takeIf { it.visibility == View.VISIBLE } }
        assertNull(shadowOf(run.app).nextStartedActivity)
        assertNull(MainApplication.getToken())

        screen.findViewById<EditText>(R.id.code_field).setText(code)
        screen.findViewById<View>(R.id.verify_code_button).tap()
        assertEquals(CreateProfileActivity::class.java.name, run.nextActivity().component?.className)
    }

    @Test
    fun aNumberOutsideTheOperatorsPatternIsNotSent() {
        run.launch()
        // The intent returned by launch() is ignored, and the sign-in screen is opened directly
        // instead of through the slider.
        val signIn = run.open<MobileNumberVerification>(Intent(run.app, MobileNumberVerification::class.java))
        // With PREFIX added this becomes +2250701020304. That fails the operator pattern AppRun
        // registers (+22505 followed by eight digits), so no code may be issued for it.
        signIn.findViewById<EditText>(R.id.phone_number).setText("0701020304")
        signIn.findViewById<View>(R.id.send_code_button).tap()
        repeat(20) { run.idle() }
        assertEquals(View.VISIBLE, signIn.findViewById<View>(R.id.wrong_number_alert).visibility)
        assertNull(run.state.codeFor(PREFIX + "0701020304"))
    }

    @Test
    fun aReturningUserWithACompleteProfileGoesStraightHomeWhereTheChatServiceRuns() {
        assertEquals(R.id.action_accueil, run.home().bottomNavigationView.selectedItemId)
        // This drains the started-service queue: each nextStartedService call removes one entry,
        // and generateSequence stops at the first null.
        val started = generateSequence { shadowOf(run.app).nextStartedService?.component?.className }.toList()
        assertTrue(ChatService::class.java.name in started)
    }
}
