/*
 * Reports an unknown playback error. Each run first calls leavePIP on the playback fragment, then
 * builds and shows a themed dialog whose single OK button is handled by
 * ErrorDialogPositiveCallback. Theme and text colour are read from AppThemeUtility on every run,
 * so a theme change applies to the next dialog shown.
 */
package rw.afrikastream.afrikastream.fragments

import android.graphics.Color

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.util.AppThemeUtility

internal class ErrorDialogRunnable(private val activity: FragmentActivity,
                                   private val fragment: PlaybackFragment) : Runnable {
    override fun run() {
        fragment.leavePIP()

        // The activity is the dialog's context, but the strings come from the fragment, and
        // Fragment.getString throws if the fragment is not attached. There is no isAdded check
        // here, so this must run only while the fragment is attached.
        MaterialDialog.Builder(activity)
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .contentColor(
                        if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor(
                                "#333333"))
                .content(fragment.getString(R.string.unknown_error))
                .positiveText(fragment.getString(R.string.ok))
                .onPositive(ErrorDialogPositiveCallback)
                .show()
    }
}
