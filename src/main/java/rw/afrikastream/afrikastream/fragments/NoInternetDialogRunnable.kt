/*
 * Tells the user there is no internet connection to stream over. Each run calls leavePIP on the
 * fragment at once, then shows a themed dialog on the main thread 3000 ms later. The dialog has
 * two buttons: OK dismisses it and opens the system wireless settings, and Cancel, handled by
 * NoInternetDialogNegativeCallback, only dismisses it.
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

internal class NoInternetDialogRunnable(private val context: Context,
                                        private val fragment: PlaybackFragment) : Runnable {
    override fun run() {
        fragment.leavePIP()
        // The delayed post always lands on the UI thread. No reference to the Handler or Runnable
        // is kept, so the post cannot be cancelled if the fragment goes away, and the check below
        // must handle that case.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                // Without this early return, getString would throw after the fragment detaches
                // during the wait, because Fragment.getString needs an attached context.
                if (!fragment.isAdded) {
                    return
                }
                // The dialog uses the context captured at construction, not the fragment's current
                // activity. Theme and colour are re-read when the post fires, three seconds after
                // run was called.
                MaterialDialog.Builder(context)
                        .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                        .contentColor(
                                if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor(
                                        "#333333"))
                        .title(fragment.getString(R.string.message))
                        .content(fragment.getString(R.string.no_internet_connection_to_stream))
                        .positiveText(fragment.getString(R.string.ok))
                        .negativeText(fragment.getString(R.string.cancel))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                dialog.dismiss()
                                // The user may tap OK after the fragment has been removed. The
                                // launch is skipped in that case, and also when mAttachedActivity
                                // is null.
                                if (fragment.isAdded) {
                                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                                    fragment.mAttachedActivity?.startActivity(intent)
                                }
                            }
                        })
                        .onNegative(NoInternetDialogNegativeCallback)
                        .show()
            }
        }, 3000)
    }

}
