/*
 * Shows a bottom sheet of photo actions for a group chat avatar and reports the chosen action as
 * an integer code through a callback set by the caller. The callback must be registered with
 * menuDialogCallback before a row is tapped, or taps only close the sheet. The window background
 * is set to transparent when the dialog is created, when the view is created and on every resume.
 * onResume also stretches the sheet to full width and wraps its height to the content.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar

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

class AvatarMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    interface MenuDialogCallback {
        /**
         * This dialog only ever passes 0, 1, 2 or 3, even though the parameter is nullable.
         */
        fun onClickMenu(meuItemId: Int?)
    }

    /**
     * Stays null until menuDialogCallback is called. It is a plain field, so a fragment that the
     * system recreates starts without it.
     */
    private var menuDialogCallback: MenuDialogCallback? = null

    fun menuDialogCallback(menuDialogCallback: MenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    /**
     * Builds the sheet with this fragment's theme and clears the window background straight away.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_dialog_chat_avatar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        resources.getDimensionPixelSize(R.dimen.width_create_menu_dialog)
        // Runs on every resume, so the full-width, content-height size is applied again each time
        // the sheet returns to the foreground.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All five rows send their clicks to onClick below. Because of the safe call, a row
        // missing from the layout is simply left without a listener.
        requireView().findViewById<AppCompatTextView>(R.id.txt_take_photo)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_upload_photo)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_view_photo)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_remove_photo)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_cancel)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A click whose view id matches no branch, or a null view, does nothing and leaves the
        // sheet open.
        when (view?.id) {
            com.afrikastream.mtnci.R.id.txt_take_photo -> {
                // Each action row sends a fixed code, from 0 for txt_take_photo to 3 for
                // txt_remove_photo. The callback runs before dismiss().
                menuDialogCallback?.onClickMenu(0)
                dismiss()
            }
            com.afrikastream.mtnci.R.id.txt_upload_photo -> {
                menuDialogCallback?.onClickMenu(1)
                dismiss()
            }
            com.afrikastream.mtnci.R.id.txt_view_photo -> {
                menuDialogCallback?.onClickMenu(2)
                dismiss()
            }
            com.afrikastream.mtnci.R.id.txt_remove_photo -> {
                menuDialogCallback?.onClickMenu(3)
                dismiss()
            }
            com.afrikastream.mtnci.R.id.txt_cancel -> {
                // Cancel closes the sheet without calling the callback.
                dismiss()
            }
        }
    }

    private val TAG = AvatarMenuDialog::class.java.simpleName
}
