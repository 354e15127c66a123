/*
 * Shows a bottom sheet with save, discard and cancel rows after profile edits, and reports the
 * choice to a registered callback as 1 or 2. onViewCreated makes this dialog the listener of all
 * three rows, and onClick forwards the choice, if a callback is set, and then dismisses.
 */
package rw.afrikastream.afrikastream.ui.profile.editProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * Asks what to do with the profile edits: save them (item 1) or discard them (item 2). Cancel
 * only closes.
 */
class ConfirmEditDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var confirmEditDialogCallback: ConfirmEditDialogCallback? = null

    /**
     * The callback is held only in this field, so a dialog recreated by the system reports nothing
     * until it is set again.
     */
    fun confirmEditDialogCallback(confirmEditDialogCallback: ConfirmEditDialogCallback) {
        this.confirmEditDialogCallback = confirmEditDialogCallback
    }

    /**
     * Called on an existing instance; the new dialog gets the arguments but no callback.
     */
    fun newInstance(bundle: Bundle?): ConfirmEditDialogFragment {
        return ConfirmEditDialogFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Clicks from any other view return without dismissing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_save_edit -> confirmEditDialogCallback?.onClickConfirmEdit(1)
            R.id.txt_discard_edit -> confirmEditDialogCallback?.onClickConfirmEdit(2)
            R.id.txt_cancel -> {}
            else -> return
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_confirm_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_save_edit).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_discard_edit).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface ConfirmEditDialogCallback {
        fun onClickConfirmEdit(itemId: Int?)
    }
}
