/*
 * Tells the user to check their internet connection. Each run calls leavePIP on the fragment at
 * once, then posts the dialog to the main thread three seconds later. Its OK button dismisses the
 * dialog and opens the system wireless settings through the fragment's attached activity.
 */
package rw.afrikastream.afrikastream.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.util.AppThemeUtility

internal class MtnConnectionRunnable(private val context: Context,
                                     private val fragment: PlaybackFragment) : Runnable {
    override fun run() {
        fragment.leavePIP()
        // A new main-looper Handler runs the dialog code on the UI thread, whatever thread called
        // run. No reference to it is kept, so the 3000 ms post cannot be cancelled with
        // removeCallbacks, and the isAdded check below is the only guard.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // The fragment may detach during the three-second wait, and getString would then
                // throw, so the dialog is skipped in that case.
                if (!fragment.isAdded) {
                    return
                }
                MaterialDialog.Builder(context)
                        .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                        .contentColor(
                                if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor(
                                        "#333333"))
                        .title(fragment.getString(R.string.message))
                        .content(
                                fragment.getString(R.string.please_check_internet_connection))
                        .positiveText(fragment.getString(R.string.ok))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                dialog.dismiss()
                                // The tap can come long after the dialog appeared, so attachment
                                // is checked again. The safe call on mAttachedActivity skips the
                                // settings launch if that reference is null.
                                if (fragment.isAdded) {
                                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                                    fragment.mAttachedActivity?.startActivity(intent)
                                }
                            }
                        })
                        .show()
            }
        }, 3000)
    }
}
