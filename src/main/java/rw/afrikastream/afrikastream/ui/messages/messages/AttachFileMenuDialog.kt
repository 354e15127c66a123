/*
 * Bottom sheet of attachment choices. The three text views share this fragment as their click
 * listener. onClick turns the tapped id into an item number for the callback, then dismisses.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * Bottom sheet of what can be attached to a message: a photo (item 0) or a video (item 1).
 */
class AttachFileMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    private var menuDialogCallback: AttachFileMenuDialogCallback? = null

    /**
     * Kept only in this field, as in MessagesMenuDialog: a dialog recreated by the system has no
     * callback and its clicks only dismiss it.
     */
    fun menuDialogCallback(menuDialogCallback: AttachFileMenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    /**
     * Builds a separate dialog with the given arguments rather than changing this one, so the
     * callback has to be set on the returned instance.
     */
    fun newInstance(bundle: Bundle?): AttachFileMenuDialog {
        return AttachFileMenuDialog().apply {
            arguments = bundle
        }
    }

    /**
     * Views other than the three known ids return early and leave the sheet open. The known ones
     * fall through to dismiss after any callback call.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_attach_photo -> menuDialogCallback?.onClickAttachMenu(0)
            R.id.txt_attach_video -> menuDialogCallback?.onClickAttachMenu(1)
            // Cancel only dismisses.
            R.id.txt_cancel -> {}
            else -> return
        }
        dismiss()
    }

    /**
     * Uses the fragment's theme, and sets the window background to transparent so only the
     * inflated layout's own background shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_attach_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each findViewById result is null-checked, so a layout lacking one of these ids just
        // leaves that option unwired.
        view.findViewById<AppCompatTextView>(R.id.txt_attach_photo)?.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.txt_attach_video)?.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.txt_cancel)?.setOnClickListener(this)
    }

    interface AttachFileMenuDialogCallback {
        fun onClickAttachMenu(meuItemId: Int?)
    }
}
