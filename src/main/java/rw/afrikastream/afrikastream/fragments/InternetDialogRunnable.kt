/*
 * Shows at once a themed message dialog asking the user to move off a 2G connection, with one OK
 * button handled by InternetDialogPositiveCallback. Unlike the other playback dialog runnables, it
 * neither calls leavePIP nor delays.
 */
package rw.afrikastream.afrikastream.fragments

import android.content.Context
import android.graphics.Color

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.util.AppThemeUtility

internal class InternetDialogRunnable(private val context: Context,
                                      private val fragment: PlaybackFragment) : Runnable {
    override fun run() {
        // Nothing checks that the fragment is still added before getString is called, and
        // getString throws when the fragment is detached. Callers therefore have to run this only
        // while the fragment is attached.
        MaterialDialog.Builder(context)
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .contentColor(
                        if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor(
                                "#333333"))
                .title(fragment.getString(R.string.message))
                .content(fragment.getString(R.string.please_change_connection_from_2g))
                .positiveText(fragment.getString(R.string.ok))
                .onPositive(InternetDialogPositiveCallback)
                .show()
    }

}
