/*
 * Stateless singleton button handler that only dismisses the dialog it is handed, so one instance
 * can serve many dialogs.
 */
package rw.afrikastream.afrikastream.fragments

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object NoInternetDialogExtraCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }

}
