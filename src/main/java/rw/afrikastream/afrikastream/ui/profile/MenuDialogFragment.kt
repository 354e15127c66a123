package rw.afrikastream.afrikastream.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * The profile's "more" menu: edit the profile (item 1) or share it (item 2). Cancel only closes.
 */
class MenuDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var menuDialogCallback: MenuDialogCallback? = null

    /**
     * Kept only in this field, so a dialog recreated by the system has no callback and its
     * clicks only dismiss it.
     */
    fun menuDialogCallback(menuDialogCallback: MenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    fun newInstance(bundle: Bundle?): MenuDialogFragment {
        return MenuDialogFragment().apply {
            arguments = bundle
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_edit_profile -> menuDialogCallback?.onClickMenu(1)
            R.id.txt_share_profile -> menuDialogCallback?.onClickMenu(2)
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
        return inflater.inflate(R.layout.fragment_dialog_menu_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_edit_profile).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_share_profile).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface MenuDialogCallback {
        fun onClickMenu(meuItemId: Int?)
    }
}
