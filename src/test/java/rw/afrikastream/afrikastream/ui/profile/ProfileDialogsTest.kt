/*
 * Shows each of four profile dialog fragments in a bare AppCompatActivity and registers a callback
 * that appends the reported id to one shared list. Each choice is then tapped in turn. The list is
 * compared after each dialog's taps and then cleared, so any report from cancel would appear as an
 * extra element. Each callback is set right after show() and before the looper runs, so it is in
 * place before any click happens.
 */
package rw.afrikastream.afrikastream.ui.profile

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.ui.profile.editProfile.ConfirmEditDialogFragment
import rw.afrikastream.afrikastream.start.tap

/**
 * The item ids the profile's menu dialogs report, which their callers act on: the profile menu
 * (1 edit, 2 share), a video's menu (1 delete, 2 edit), the delete confirmation (2 deletes, 1 is
 * cancel) and the edit confirmation (1 saves, 2 discards). Cancel reports nothing; every click
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileDialogsTest {

    /**
     * setup() carries the activity through to resumed, so its fragment manager can show dialogs.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun click(dialog: DialogFragment, viewId: Int) {
        // The first idle runs the pending show so that requireView() has a view. The second idle
        // lets the dismissal finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<android.view.View>(viewId).tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun eachDialogReportsTheIdItsCallersActOn() {
        val got = mutableListOf<Int?>()
        val fm = activity.supportFragmentManager

        // A new dialog is made for every click, because each click dismisses the dialog it lands
        // on.
        fun menu() = MenuDialogFragment().newInstance(null).apply {
            show(fm, "menu")
            menuDialogCallback(object : MenuDialogFragment.MenuDialogCallback {
                override fun onClickMenu(meuItemId: Int?) { got += meuItemId }
            })
        }
        click(menu(), R.id.txt_edit_profile)
        click(menu(), R.id.txt_share_profile)
        click(menu(), R.id.txt_cancel)
        // Three taps leave only two entries, because the cancel tap reported nothing.
        assertEquals(listOf<Int?>(1, 2), got)

        got.clear()
        fun videoMenu() = MenuMyVideoDialogFragment().newInstance(null).apply {
            show(fm, "video")
            menuMyVideoDialogCallback(object : MenuMyVideoDialogFragment.MenuMyVideoDialogCallback {
                override fun onClickVideoMenu(meuItemId: Int?) { got += meuItemId }
            })
        }
        click(videoMenu(), R.id.txt_delete_video)
        click(videoMenu(), R.id.txt_edit_video)
        click(videoMenu(), R.id.txt_cancel)
        assertEquals(listOf<Int?>(1, 2), got)

        got.clear()
        fun confirmDelete() = ConfirmDeleteDialogFragment().newInstance(null).apply {
            show(fm, "delete")
            confirmDeleteDialogCallback(object : ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {
                override fun onClickConfirmDeleteMenu(meuItemId: Int?) { got += meuItemId }
            })
        }
        click(confirmDelete(), R.id.txt_confirm_delete)
        click(confirmDelete(), R.id.txt_cancel)
        // Here the order runs the other way from the menus: confirm reports 2 and cancel reports
        // 1.
        assertEquals(listOf<Int?>(2, 1), got)

        got.clear()
        fun confirmEdit() = ConfirmEditDialogFragment().newInstance(null).apply {
            show(fm, "edit")
            confirmEditDialogCallback(object : ConfirmEditDialogFragment.ConfirmEditDialogCallback {
                override fun onClickConfirmEdit(itemId: Int?) { got += itemId }
            })
        }
        click(confirmEdit(), R.id.txt_save_edit)
        click(confirmEdit(), R.id.txt_discard_edit)
        click(confirmEdit(), R.id.txt_cancel)
        // As with the menus, the cancel tap adds nothing after save (1) and discard (2).
        assertEquals(listOf<Int?>(1, 2), got)
    }
}
