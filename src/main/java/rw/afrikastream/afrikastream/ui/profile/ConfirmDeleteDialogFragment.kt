/*
 * Bottom sheet built by the default BottomSheetDialog. Its two options share this fragment as
 * their click listener. onClick reports the item number through the callback, if one is set, then
 * dismisses. A caller must set the callback with confirmDeleteDialogCallback before the user taps,
 * or it never hears the choice.
 */
package rw.afrikastream.afrikastream.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * Asks before a video is deleted: cancel reports item 1, delete reports item 2 (the only id the
 * callers delete on).
 */
class ConfirmDeleteDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var confirmDeleteDialogCallback: ConfirmDeleteDialogCallback? = null

    fun confirmDeleteDialogCallback(confirmDeleteDialogCallback: ConfirmDeleteDialogCallback) {
        this.confirmDeleteDialogCallback = confirmDeleteDialogCallback
    }

    /**
     * Returns a fresh fragment with the given arguments and no callback yet; this instance is left
     * unchanged.
     */
    fun newInstance(bundle: Bundle?): ConfirmDeleteDialogFragment {
        return ConfirmDeleteDialogFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Any other id returns without dismissing. Both known ids dismiss, so cancelling and deleting
     * both close the sheet.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_cancel -> confirmDeleteDialogCallback?.onClickConfirmDeleteMenu(1)
            R.id.txt_confirm_delete -> confirmDeleteDialogCallback?.onClickConfirmDeleteMenu(2)
            else -> return
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_confirm_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must hold both ids, because unlike in AttachFileMenuDialog these lookups are
        // not null-checked.
        view.findViewById<View>(R.id.txt_confirm_delete).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface ConfirmDeleteDialogCallback {
        fun onClickConfirmDeleteMenu(meuItemId: Int?)
    }
}
