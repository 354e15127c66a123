/*
 * Shows a bottom sheet with delete, edit and cancel rows for one of the user's videos and reports
 * the tapped row to a registered callback as a number. onViewCreated makes this dialog the
 * listener of all three rows, and onClick forwards the choice, if a callback is set, before
 * dismissing.
 */
package rw.afrikastream.afrikastream.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * The options of one of the user's own videos: delete (item 1) or edit (item 2). Cancel only
 * closes.
 */
class MenuMyVideoDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var menuMyVideoDialogCallback: MenuMyVideoDialogCallback? = null

    /**
     * Without this call, or after the system recreates the dialog, tapping delete or edit only
     * dismisses the sheet.
     */
    fun menuMyVideoDialogCallback(menuMyVideoDialogCallback: MenuMyVideoDialogCallback) {
        this.menuMyVideoDialogCallback = menuMyVideoDialogCallback
    }

    /**
     * This is a member function, so an instance is needed to call it; it returns a new dialog with
     * the arguments but no callback.
     */
    fun newInstance(bundle: Bundle?): MenuMyVideoDialogFragment {
        return MenuMyVideoDialogFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Clicks from any other view return without dismissing; cancel skips the callback but still
     * dismisses.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_delete_video -> menuMyVideoDialogCallback?.onClickVideoMenu(1)
            R.id.txt_edit_video -> menuMyVideoDialogCallback?.onClickVideoMenu(2)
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
        return inflater.inflate(R.layout.fragment_dialog_my_video_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_delete_video).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_edit_video).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface MenuMyVideoDialogCallback {
        fun onClickVideoMenu(meuItemId: Int?)
    }
}
