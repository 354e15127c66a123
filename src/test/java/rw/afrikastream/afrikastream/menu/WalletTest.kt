/*
 * Drives the wallet screens of Home under Robolectric with a paused main looper. It seeds three
 * rewards on run.server, then checks the balance, the rewards total, and the history count both
 * before and after a period is picked. It ends with a withdrawal that is refused above the balance
 * and accepted within it. The helpers shown, text, back and period all go through run. back and
 * period idle after their taps because in paused mode, posted work runs only when the looper is
 * idled.
 */
package rw.afrikastream.afrikastream.menu

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX
import rw.afrikastream.afrikastream.start.tap

/** J45: the wallet from the menu, on the stand-in: balance, history and rewards by period, withdraw within the balance. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WalletTest {

    /**
     * One AppRun per test; tearDown closes it after each test.
     */
    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    /**
     * Returns the view once it exists and is on screen; takeIf yields null until then, which is
     * the shape every waitFor block in this file takes.
     */
    private fun <V : View> shown(home: Home, id: Int, what: String): V =
        run.waitFor(what) { home.findViewById<V>(id)?.takeIf { it.isShown } }

    /**
     * Matches only an on-screen TextView whose whole text equals expected, so a hidden view or
     * extra characters keep the wait going.
     */
    private fun text(home: Home, id: Int, expected: String) =
        run.waitFor("\"$expected\"") { home.findViewById<TextView>(id)?.takeIf { it.isShown && it.text.toString() == expected } }

    private fun back(home: Home) {
        home.onBackPressed()
        run.idle()
    }

    /** The period on the select dates screen, through its date pickers (months 0-based, as pickers give them). */
    private fun period(home: Home, start: Triple<Int, Int, Int>, end: Triple<Int, Int, Int>) {
        shown<View>(home, R.id.select_dates_tv, "the period row").tap()
        // Start and end are set the same way, in order. The step opens the row's picker, takes the
        // latest dialog, sets the date and confirms with the positive button. It then idles so the
        // chosen date is applied before the next row is tapped.
        for ((id, date) in listOf(R.id.date_start_tv to start, R.id.date_end_tv to end)) {
            shown<View>(home, id, "the date row").tap()
            // as? yields null until the newest dialog is a DatePickerDialog.
            val picker = run.waitFor("the date picker") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
            picker.updateDate(date.first, date.second, date.third)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).tap()
            run.idle()
        }
        shown<View>(home, R.id.apply_dates_btn, "apply").tap()
        run.idle()
    }

    @Test
    fun theWalletShowsBalanceHistoryAndRewardsOfAPeriodAndWithdrawsWithinTheBalance() {
        // Set before run.home(), so the flag is already in place when Home starts.
        run.state.walletAvailable = true
        val home = run.home()
        val me = run.state.user(PREFIX + NATIONAL)!!.id
        // Three rewards: 500 and 200 of one kind on adjacent days across a month end, and 300 of
        // another kind in a later month.
        run.server.biso.addReward(me, "activations", 500, "2026-01-31")
        run.server.biso.addReward(me, "activations", 200, "2026-02-01")
        run.server.biso.addReward(me, "installs", 300, "2026-03-05")
        val currency = run.server.biso.currency

        home.bottomNavigationView.findViewById<View>(R.id.action_menu).tap()
        shown<View>(home, R.id.tnn_wallet_tv, "the wallet row").tap()
        // 1000 equals 500 + 200 + 300, the three rewards added above.
        text(home, R.id.wallet_balance_tv, "1000 $currency")

        // January (its last day included): the first activation only.
        shown<View>(home, R.id.wallet_rewards_tv, "the rewards row").tap()
        // Before any period is picked, the total covers two rewards: 500 + 200 = 700.
        text(home, R.id.reward_total_tv, "700 (2)")
        // Months are 0-based, so 0 is the first month. The expected 500 (1) shows that the reward
        // on the range's last day counts and the one on the next day does not.
        period(home, Triple(2026, 0, 1), Triple(2026, 0, 31))
        text(home, R.id.reward_total_tv, "500 (1)")
        back(home)

        // The history of February and March: the later two credits.
        shown<View>(home, R.id.wallet_history_tv, "the history row").tap()
        // An item count of 3 means all three rewards are listed before a period is set.
        run.waitFor("the whole history") { home.findViewById<RecyclerView>(R.id.wallet_history_rv)?.adapter?.itemCount?.takeIf { it == 3 } }
        // Months 1 to 2 leave out the first reward only, so two items remain.
        period(home, Triple(2026, 1, 1), Triple(2026, 2, 31))
        run.waitFor("the period's history") { home.findViewById<RecyclerView>(R.id.wallet_history_rv)?.adapter?.itemCount?.takeIf { it == 2 } }
        back(home)

        // Above the balance: refused on the dialog, nothing sent; within it: the balance drops.
        shown<View>(home, R.id.wallet_withdraw_btn, "withdraw").tap()
        // Requiring withdraw_btn picks the withdraw dialog rather than the date picker, which may
        // still be the latest dialog.
        val dialog = run.waitFor("the withdraw dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.withdraw_btn) != null } }
        val amount = dialog.findViewById<EditText>(R.id.withdraw_amount_et)
        amount.setText("1500")
        dialog.findViewById<View>(R.id.withdraw_btn).tap()
        run.idle()
        // 1500 is above the 1000 balance, so the refusal shows as the field's error and the server
        // balance is unchanged.
        assertEquals(home.getString(R.string.wallet_amount_above_balance), amount.error?.toString())
        assertEquals(1000L, run.server.biso.wallet(me).balance)
        amount.setText("400")
        amount.error = null
        dialog.findViewById<View>(R.id.withdraw_btn).tap()
        // 1000 − 400 = 600, both on screen and in the server's wallet.
        text(home, R.id.wallet_balance_tv, "600 $currency")
        assertEquals(600L, run.server.biso.wallet(me).balance)
    }
}
