/*
 * Shows a bottom sheet with two rows. The share row reports item 0 to the callback registered with
 * menuDialogCallback, and the cancel row only closes the sheet. If no callback has been set, a
 * share click still dismisses the sheet but reports nothing.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * The options of another user's profile: share it (item 0). Cancel only closes.
 */
class OtherProfileMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    private var menuDialogCallback: MenuDialogCallback? = null

    fun menuDialogCallback(menuDialogCallback: MenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    /**
     * Returns a new dialog that holds the given arguments. Nothing from the instance it is called
     * on is used.
     */
    fun newInstance(bundle: Bundle?): OtherProfileMenuDialog {
        return OtherProfileMenuDialog().apply {
            arguments = bundle
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_share_profile -> menuDialogCallback?.onClickMenu(0)
            R.id.txt_cancel -> {}
            else -> return
        }
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_other_profile_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_share_profile).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface MenuDialogCallback {
        fun onClickMenu(meuItemId: Int?)
    }
}
