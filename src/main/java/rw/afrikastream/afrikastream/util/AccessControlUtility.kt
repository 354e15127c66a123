/*
 * Decides whether streaming may start. When the stored connection flag is false, it shows a dialog
 * that sends the user to the wireless settings screen. checkRequirements reads the user token, the
 * StreamingInfo record and the stored user_ip flag. Only the connection case gives visible
 * feedback, and every other failure returns false without any message.
 */
package rw.afrikastream.afrikastream.util

import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import io.paperdb.Paper
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.User

object AccessControlUtility {
    /**
     * The dialog's theme and text color follow AppThemeUtility, so the popup matches the current
     * light or dark setting.
     */
    private fun showUseMTNConnectionPopUp() {
        MainApplication.getAppContext().let { context ->
            MaterialDialog.Builder(context)
                    .theme(if (AppThemeUtility.isDarkTheme()) {
                        Theme.DARK
                    } else {
                        Theme.LIGHT
                    })
                    .contentColor(if (AppThemeUtility.isDarkTheme()) {
                        Color.WHITE
                    } else {
                        Color.parseColor("#333333")
                    })
                    .title(context.getString(R.string.message))
                    .content(context.getString(R.string.please_check_internet_connection))
                    .positiveText(context.getString(R.string.ok))
                    .onPositive { dialog: MaterialDialog, which: DialogAction ->
                        dialog.dismiss()
                        // The new-task flag lets startActivity launch the settings screen even
                        // when the context is not an Activity.
                        context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    .show()
        }
    }

    fun checkRequirements(): Boolean {
        // When user_ip has never been written, the read returns true, so a missing flag counts as
        // an acceptable connection.
        val isMtnConnection = Paper.book().read("user_ip", true)
        val streamingInfo = StreamingInfo.get()

        // A missing token or a missing StreamingInfo record gives false before either of the other
        // checks runs.
        return if (User.getToken() != null && streamingInfo != null) {
            when {
                // This check comes first, so a user who is not allowed to stream gets false with
                // no popup, even if the connection flag is also false.
                !streamingInfo.isStreamingAllowed() -> false
                !isMtnConnection -> {
                    showUseMTNConnectionPopUp()
                    false
                }
                else -> {
                    true
                }
            }
        } else {
            false
        }
    }
}
